package com.renrolix.academy.app.Utils.Network.retrofit;

import d.n.e.o_2;

import retrofit2.Call;

import s.b.c_2;
import s.b.e_2;
import s.b.m_2;

public interface TestSeriesApiInterface {

    @e_2
    @m_2("data_model/courses/test_series/get_test_series_result")
    Call<o_2> getViewSolutionData(@c_2("user_id") String user_id, @c_2("test_segment_id") String test_segment_id);

    /**
     * This uses the same endpoint name under custom_qbank, keyed only by user_id, with no
     * test_segment_id.
     */
    @e_2
    @m_2("data_model/courses/custom_qbank/get_test_series_result")
    Call<o_2> getCustomViewSolutionData(@c_2("user_id") String user_id);

}

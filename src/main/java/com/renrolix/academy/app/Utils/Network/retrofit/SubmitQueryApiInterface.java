package com.renrolix.academy.app.Utils.Network.retrofit;

import d.n.e.o_2;

import retrofit2.Call;

import s.b.a_2;
import s.b.c_2;
import s.b.e_2;
import s.b.f_2;
import s.b.m_2;

public interface SubmitQueryApiInterface {

    /**
     * Parameter names differ from the keys sent: select_cat_id is bound to "category" and
     * imagename to "file".
     */
    @e_2
    @m_2("data_model/user/user_queries/submit_query")
    Call<o_2> getresponseofsubmitquery(@c_2("user_id")String user_id, @c_2("title")String title, @c_2("description") String description, @c_2("category")String select_cat_id, @c_2("file") String imagename);

    @e_2
    @m_2("data_model/user/user_queries/get_query_replies")
    Call<o_2> getQuiresReply(@c_2("user_id")String user_id, @c_2("query_id")String query_id);

    /**
     * This is a full URL that includes index.php, so a change of host or prefix must be made here
     * as well.
     */
    @m_2("https://api.learning.example/index.php/data_model/user/user_queries/get_my_queries")
    Call<String>getMyQuires(@a_2 String userData);

    @f_2("data_model/fanwall/master_hit/get_app_contact_us")
    Call<o_2> getAppContactUs();

    @e_2
    @m_2("data_model/user/user_queries/submit_query_reply")
    Call<o_2> sendSupportQuiry(@c_2("user_id") String user_id,@c_2("query_id") String query_id,@c_2("text") String queryText);

}

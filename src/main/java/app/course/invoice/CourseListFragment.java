/*
 * Shows course, FAQ, test-series and cart lists in one RecyclerView, backed by a base fragment
 * that runs requests through callApi, builds each call in createCall and hands back parsed JSON or
 * an error message. The fragment's arguments fix its mode in onCreate, and the view setup or
 * onResume then calls loadData. The parsed response fills a list field, and a matching show method
 * either binds a new adapter or shows errorTV. Paging state (lastCourseId, loading, retryAttempts)
 * is shared between the scroll listener, createCall and the response handlers. Cart mode also
 * builds the checkout bar and the payload passed on by the buy button.
 */
package app.course.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.Model.Courselist;
import com.renrolix.academy.app.Model.Courses.Basic;
import com.renrolix.academy.app.Model.Courses.Course;
import com.renrolix.academy.app.Model.Courses.CourseCategory;
import com.renrolix.academy.app.Model.Courses.CoursesData;
import com.renrolix.academy.app.Model.Courses.FAQ;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.Courses.quiz.ResultTestSeries;
import com.renrolix.academy.app.Model.PoJoModel.CatDataOnePOJO;
import com.renrolix.academy.app.Model.PoJoModel.SingleStudyPOJO;
import com.renrolix.academy.app.Practice.Modal.CartItems;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.ui.helpers.BaseNetworkFragment;
import app.callback.CourseListCallback;
import app.course.adapter.CourseAdapter;
import app.course.adapter.ListAdapter;
import app.course.adapter.CourseCardAdapter;
import app.course.adapter2.CourseListAdapter2;
import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.anim.DialogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * One fragment shows several kinds of course list, chosen by the "frag_type" argument. loadData
 * maps each type to one request. onResponseParsed and showErrorMessage route on the request URL
 * back to a show method.
 */
public class CourseListFragment extends BaseNetworkFragment implements CourseListCallback {
    /**
     * Host activity, captured in onCreate and again in onResume; used as the context for adapters,
     * dialogs, toasts and intents.
     */
    public Activity activity2;
    public RecyclerView commonListRV;
    public TextView errorTV;
    public ArrayList<FAQ> faqs;
    public ArrayList<Course> allCourses;
    /**
     * Rows for the my-courses, exam-search and cart modes; every one of them is displayed by
     * showCourseList.
     */
    public ArrayList<Courselist> courseListItems;
    /**
     * Rows for the category and search_course modes; the paging code reads the last element of
     * this list.
     */
    public ArrayList<Course> searchResults;
    public ArrayList<CoursesData> landingCourses;
    public ArrayList<ResultTestSeries> testSeries;
    /**
     * Mode key read from the "frag_type" argument; it stays "" when the fragment has no arguments,
     * so loadData then sends no request.
     */
    public String fragType = "";
    /**
     * Last server or network message; the show methods put it in errorTV when their list is empty.
     */
    public String errorMessage = "";
    public CourseCardAdapter searchAdapter;
    public ListAdapter listAdapter;
    public CourseCategory courseCategory;
    public String searchContent;
    public static final String TAG = "CommonFragForList";
    public CourseAdapter courseAdapter;
    public CourseListAdapter2 cartAdapter;
    public boolean isSearch = false;
    /**
     * These hold layout-manager readings taken on each scroll, not what their names say:
     * firstVisibleItem gets the attached child count, lastVisibleItem the adapter item count, and
     * totalItemCount the first visible position. previousLastVisible keeps the largest item count
     * seen so far.
     */
    public int previousLastVisible, firstVisibleItem, totalItemCount, lastVisibleItem;
    /**
     * 1 while a scroll-triggered page request is in flight, so further scrolling cannot stack
     * requests; response handlers and showErrorMessage set it back to 0.
     */
    public int retryAttempts = 0;
    public boolean loading = true;
    /**
     * How many positions before the end the next page is requested.
     */
    public int visibleThreshold = 5;
    /**
     * Paging cursor sent with both search requests; while it is empty a response replaces the
     * list, and otherwise it is appended to.
     */
    public String lastCourseId;
    /**
     * Set only in showErrorMessage, to the URL of the request that failed.
     */
    public String requestUrl;
    public Course course;
    public TextView validityText, mrpText, priceText, buyNowButton;
    public Button addToCartButton;
    public RelativeLayout checkoutLayout;
    public LinearLayout priceLayout;
    /**
     * Comma-joined cart course ids rebuilt in onResume and sent by the get_multi_courses_by_id
     * call.
     */
    public String courseIds = "";
    public String courseId;
    /**
     * While this is empty, showTestSeries binds a new adapter; once it has a value, that method
     * only refreshes the existing adapter.
     */
    public String seriesFilterId;
    /**
     * Checkout payload passed to CourseActivity by the buy button; buildSingleStudyList replaces
     * it each time the cart is shown.
     */
    public ArrayList<SinglestudyModel> singleStudyList = new ArrayList<>();

    public LinearLayoutManager layoutManager;
    public String pageTitle;

    public CourseListFragment() {
    }

    /**
     * Each factory stores "frag_type", plus at most one more object that a later request needs.
     */
    public static CourseListFragment newInstance(String fragType) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle args = new Bundle();
        args.putString("frag_type", fragType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The "Courses" object supplies the id for the FAQ request in createCall.
     */
    public static CourseListFragment newInstanceWithCourse(String frag_type, Course course) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle args = new Bundle();
        args.putSerializable("Courses", course);
        args.putString("frag_type", frag_type);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The id is stored with putSerializable, yet onCreate reads it with getString; it becomes the
     * course id in the encrypted get_basic_data payload.
     */
    public static CourseListFragment newInstanceWithCourseId(String frag_type, String courseId) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle args = new Bundle();
        args.putSerializable("course_id", courseId);
        args.putString("frag_type", frag_type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The category id is needed by the get_all_category_data request.
     */
    public static CourseListFragment newInstanceWithCategory(String frag_type, CourseCategory category) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        args.putString("frag_type", frag_type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * searchContent is sent as the query text of both search requests.
     */
    public static CourseListFragment newInstanceWithCategoryAndSearch(String frag_type, CourseCategory category, String searchContent) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        args.putString("frag_type", frag_type);
        args.putString("search_content", searchContent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The lists are created before any request can run, so show methods called from
        // showErrorMessage find an empty list instead of null.
        super.onCreate(savedInstanceState);
        faqs = new ArrayList<>();
        allCourses = new ArrayList<>();
        courseListItems = new ArrayList<>();
        searchResults = new ArrayList<>();
        landingCourses = new ArrayList<>();
        testSeries = new ArrayList<>();
        if (getArguments() != null) {
            // Any argument missing from the bundle comes back as null. Later code dereferences
            // course, courseCategory and fragType without checks, so the matching factory must be
            // used for each mode.
            fragType = getArguments().getString("frag_type");
            courseId = getArguments().getString("course_id");
            courseCategory = (CourseCategory) getArguments().getSerializable("category");
            course = (Course) getArguments().getSerializable("Courses");
            if (getArguments().containsKey("search_content"))
                searchContent = getArguments().getString("search_content");
        }
        // onViewCreated uses this as the layout manager's context, so it has to be set before that
        // method runs.
        activity2 = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout must contain all the views that bindViews looks up; the click handler and
        // checkout code use them unchecked.
        return inflater.inflate(R.layout.fragment_course, container, false);
    }


    /**
     * The fragment lifecycle runs onViewCreated before onResume, so checkoutLayout is already
     * bound when it is touched here.
     */
    @Override
    public void onResume() {
        activity2 = getActivity();
        // The cart is reloaded on every resume, so it reflects additions made elsewhere;
        // onCourseClicked also calls this method directly to refresh.
        if (fragType.equals("My Cart")) {
            ArrayList<CartItems> cartItems = AppUtils2.getCartItems(activity2);
            List<String> courseIdList = new ArrayList<>();
            // For cart entries with course ids 12 and 15 the request sends "12,15"; an empty cart
            // sends "".
            if (cartItems.size() >= 1) {
                for (CartItems item : cartItems) {
                    courseIdList.add(item.getCourse_id());
                }
                courseIds = TextUtils.join(",", courseIdList);
            } else {
                courseIds = "";
            }

            loadData(true);


            // Once the stored payment flag is set, the checkout bar stays hidden and the
            // single_study preference is recorded.
            if (AppPreferences.getInstance().getBoolean("is_payment_done")) {
                checkoutLayout.setVisibility(View.GONE);
                AppPreferences.getInstance().setBoolean("single_study", true);
            }
        } else {
            // Every mode except the cart keeps the checkout bar hidden.
            checkoutLayout.setVisibility(View.GONE);
        }

        // The superclass resume runs last, after the reload request has been queued.
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Views have to be bound before the layout manager, the scroll listener and the click
        // listener reference them.
        bindViews(view);

        layoutManager = new LinearLayoutManager(activity2, LinearLayoutManager.VERTICAL, false);
        commonListRV.setLayoutManager(layoutManager);
        // The cart case breaks without loading because onResume already requests the cart; every
        // other mode loads once here, with the loader shown.
        switch (fragType) {

            case "My Cart":
                if (fragType.equals("My Cart"))
                    break;
            default:
                loadData(true);
                break;

        }


        // Paging for the search_course mode. The check only runs once the adapter reports at least
        // 10 items.
        commonListRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The three readings below go into fields whose names describe other values; the
                // test further down depends on exactly these assignments.
                firstVisibleItem = layoutManager.getChildCount();
                lastVisibleItem = layoutManager.getItemCount();
                totalItemCount = layoutManager.findFirstVisibleItemPosition();
                // With 20 items, 8 children attached and first visible position 7, the test below
                // is 20 - 8 = 12 <= 7 + 5 = 12, so the next page is requested.
                if (lastVisibleItem >= 10) {
                    // loading is true at start and after every page request. It is cleared when
                    // the user scrolls past the furthest position seen so far, so one position
                    // cannot trigger twice, or when a request fails.
                    if (loading) {
                        if (lastVisibleItem > previousLastVisible) {
                            loading = false;
                            previousLastVisible = lastVisibleItem;
                        }
                    }
                    // near the end of the list: remember the last loaded course and request the next page
                    if (!loading && lastVisibleItem - firstVisibleItem <= totalItemCount + visibleThreshold) {

                        // The loop breaks after its first pass. When in search mode, it sets
                        // lastCourseId to the id of the element at index itemCount - 1 of
                        // searchResults, which becomes the cursor for the next page.
                        for (int i = 0; i < lastVisibleItem; i++) {
                            if (isSearch) {
                                lastCourseId = searchResults.get(lastVisibleItem - 1 - i).getId();
                            }
                            break;
                        }

                        // A page is requested only in search mode and only while retryAttempts is
                        // 0; setting it to 1 blocks more requests until the response or an error
                        // resets it.
                        if (retryAttempts == 0) {
                            if (isSearch) {
                                loadData(false);
                                retryAttempts = 1;
                            }
                        }

                        // Setting loading again means the next page can be triggered only after
                        // the item count grows past previousLastVisible, or after showErrorMessage
                        // clears it.
                        loading = true;
                    }
                }
            }
        });

        // Checkout with the cart built by showCartSummary; guests see a toast and nothing is
        // started.
        buyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppUtils.isGuest("0")) {
                    Toast.makeText(activity2, getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(activity2, CourseActivity.class);
                    intent.putExtra("frag_type", "course_invoice");
                    intent.putExtra("emi_type", "emi_full");
                    // Fields are collected in buildSingleStudyList, so the payload matches the
                    // cart rows currently shown.
                    intent.putExtra("single_study", singleStudyList);
                    startActivity(intent);
                }


            }
        });


    }

    /**
     * View ids come from R.layout.fragment_course; every later view access depends on these
     * lookups.
     */
    private void bindViews(View view) {
        commonListRV = view.findViewById(R.id.courseListRV);
        errorTV = view.findViewById(R.id.errorTV);
        validityText = view.findViewById(R.id.validityTextTV);
        mrpText = view.findViewById(R.id.mrpCutTV);
        priceText = view.findViewById(R.id.priceTV);
        buyNowButton = view.findViewById(R.id.buyNowBtn);
        addToCartButton = view.findViewById(R.id.addToCart);
        checkoutLayout = view.findViewById(R.id.buttonLow);
        priceLayout = view.findViewById(R.id.priceLL);
    }

    /**
     * The bar is shown for a non-empty cart and hidden for an empty one; cartList must not be
     * null, because size() is called first.
     */
    public void showCartSummary(ArrayList<Courselist> cartList) {
        if (cartList.size() > 0) {
            buildSingleStudyList(cartList);
            if (fragType.equals("My Cart")) {
                checkoutLayout.setVisibility(View.VISIBLE);
            } else {
                checkoutLayout.setVisibility(View.GONE);
            }
            // The total is the sum of the course_sp values. Each value must parse as a float, or
            // Float.parseFloat throws. For "499" and "1499.5" the total is 1998.5.
            float totalMRP = 0;
            for (Courselist item : cartList) {
                totalMRP = totalMRP + Float.parseFloat(item.getCourseSp());
            }
            // Clears the price block's margins so it lines up once the MRP and validity views are
            // hidden.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) priceLayout.getLayoutParams();
            param.setMargins(0, 0, 0, 0);
            priceLayout.setLayoutParams(param);
            buyNowButton.setText(getString(R.string.checkout_now));
            addToCartButton.setVisibility(View.GONE);
            validityText.setVisibility(View.GONE);
            mrpText.setVisibility(View.GONE);

            // Builds "Total Amount", the currency string and the float total; setTextWithSuffix
            // then adds "/-" and writes the result to priceText.
            StringBuilder text = AppUtils.newBuilder("Total Amount ").append(activity2.getResources().getString(R.string.rs)).append("").append(totalMRP);
            AppUtils.setTextWithSuffix(text, "/-", priceText);
        } else {
            checkoutLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A fresh list is built on each call, so rows from an earlier cart do not carry over.
     */
    public void buildSingleStudyList(ArrayList<Courselist> cartList) {
        SinglestudyModel singlestudyModel;
        singleStudyList = new ArrayList<>();
        for (Courselist course : cartList) {
            // Each cart row is copied into a Basic; fields the cart row lacks are passed as "".
            Basic basic = new Basic(course.getCoverImage(), course.getId(), course.getTitle(),
                    course.getCourseSp(), course.getDescHeaderImage(), course.getCourseAttribute(),
                    course.getValidity(), course.getPayment_type(), course.getColorCode(), "", course.getMrp(), course.getCourseAttribute(), "", "", course.getIs_postal_available(), course.getHolderType(),"");

            singlestudyModel = new SinglestudyModel(basic);
            singleStudyList.add(singlestudyModel);
        }

    }

    /**
     * Puts the tapped course into the stored cart for the current user, then reruns onResume so
     * the id list and the cart request are rebuilt.
     */
    @Override
    public void onCourseClicked(Courselist courses) {
        CartItems cartItems = new CartItems(AppUtils.getUserId(), courses.getId());
        AppUtils2.addToCart(activity2, cartItems, false, false, null);
        onResume();
    }

    /**
     * The base class calls this with the URL passed to callApi, and the matching Retrofit call is
     * chosen by that URL. Any URL not listed returns null.
     */
    @Override
    public Call<String> createCall(String url, String outputValue, APIInterface apiInterface) {
        switch (url) {
            case "https://api.learnportal.example/index.php/data_model/courses/exam/get_basic_data":
                // The payload is serialised to JSON with Gson and then encrypted, so the server
                // receives only the encrypted string.
                SingleStudyPOJO com = new SingleStudyPOJO(courseId, "");
                String data_encrypt = new Gson().toJson(com);
                String encyptedText = CryptoUtils.encrypt(data_encrypt);
                return apiInterface.getBasicCourse(encyptedText);
            case "https://api.learnportal.example/index.php/data_model/courses/course/get_landing_page_data":
                return apiInterface.getLandingPageData();
            case "https://api.learnportal.example/index.php/data_model/courses/course/get_all_category_data":
                // Needs the "category" argument; courseCategory is null in every other mode.
                CatDataOnePOJO courseCat = new CatDataOnePOJO(courseCategory.getId());
                String dataEncrypt = new Gson().toJson(courseCat);
                String catDataParams = CryptoUtils.encrypt(dataEncrypt);
                return apiInterface.getAllCategoryData(catDataParams);
            case "https://api.learnportal.example/index.php/data_model/courses/my_courses/get_list_of_my_courses":
                return apiInterface.getMyCourseData();
            case "https://api.learnportal.example/index.php/data_model/courses/course/search_course":
                // lastCourseId is empty or null on the first page and holds the paging cursor on
                // later ones.
                return apiInterface.searchCourse(searchContent, lastCourseId);
            case "https://api.learnportal.example/index.php/data_model/courses/course/search_course_exam":
                return apiInterface.searchCourseExam(AppUtils.getUserId(), searchContent, lastCourseId);
            case "https://api.learnportal.example/index.php/data_model/courses/course/get_multi_courses_by_id":
                return apiInterface.cartCourseExam(courseIds);
            case "https://api.learnportal.example/index.php/data_model/courses/course/get_faq":
                // Needs the "Courses" argument, so the FAQ mode has to be created with
                // newInstanceWithCourse.
                return apiInterface.getFaqData(AppUtils.getUserId(), course.getId());
            case "https://api.learnportal.example/index.php/data_model/courses/Test_series/get_user_given_test_series":
                return apiInterface.getUserGivenTestSeries(AppPreferences.getInstance().getUser().getId());
        }
        return null;
    }

    /**
     * Fills the list for the request's URL and then calls its show method. When auth_code equals
     * the code checked in each case, showing is skipped, and the error dialog opened for a false
     * status stays on screen.
     */
    @Override
    public void onResponseParsed(JSONObject jsonObject, String url, String outputValue, boolean isNoCache) throws JSONException {
        JSONObject mJsonObject = null;
        JSONArray newsArray;
        Gson parser = new Gson();
        String response;

        switch (url) {
            case "https://api.learnportal.example/index.php/data_model/courses/course/get_landing_page_data":
                // A status other than the string "true" keeps the old list and opens an error
                // dialog; the show method then renders that list.
                if (jsonObject.optString("status").equals("true")) {
                    newsArray = jsonObject.getJSONArray("data");
                    landingCourses = new ArrayList<>();
                    for (int i = 0; i < newsArray.length(); i++) {
                        CoursesData coursesData = AppUtils.parseArrayItem(newsArray, i, parser, CoursesData.class);
                        landingCourses.add(coursesData);
                    }
                } else {
                    DialogUtils.showErrorDialog(activity2, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                // optString never returns null, so only the equality check decides whether the
                // list is shown.
                if (jsonObject.optString("auth_code") != null && jsonObject.optString("auth_code").equalsIgnoreCase("100100")) {
                    break;
                } else
                    showLandingCourses();
                break;
            case "https://api.learnportal.example/index.php/data_model/courses/course/get_all_category_data":
                // Clearing retryAttempts here lets the scroll listener ask for another page.
                retryAttempts = 0;
                if (jsonObject.optString("status").equals("true")) {
                    mJsonObject = jsonObject.getJSONObject("data");
                    newsArray = mJsonObject.getJSONArray("course_list");
                    allCourses = new ArrayList<>();
                    for (int i = 0; i < newsArray.length(); i++) {
                        Course course = AppUtils.parseArrayItem(newsArray, i, parser, Course.class);
                        allCourses.add(course);
                    }
                } else {
                    errorMessage = jsonObject.optString("message");
                    DialogUtils.showErrorDialog(activity2, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                if (jsonObject.optString("auth_code") != null && jsonObject.optString("auth_code").equalsIgnoreCase("100100")) {
                    break;
                } else {
                    // Category results are shown through the search adapter path. Since
                    // lastCourseId is empty in this mode, showSearchResults binds a new adapter.
                    searchResults = allCourses;
                    showSearchResults();
                }
                break;
            case "https://api.learnportal.example/index.php/data_model/courses/my_courses/get_list_of_my_courses":
                retryAttempts = 0;
                if (jsonObject.optString("status").equals("true")) {
                    mJsonObject = jsonObject.getJSONObject("data");
                    newsArray = mJsonObject.getJSONArray("course_list");
                    courseListItems = new ArrayList<>();
                    for (int i = 0; i < newsArray.length(); i++) {
                        Courselist course = AppUtils.parseArrayItem(newsArray, i, parser, Courselist.class);
                        courseListItems.add(course);
                    }
                } else {
                    // On failure only the message is stored, with no dialog, so showCourseList
                    // shows it in errorTV.
                    errorMessage = jsonObject.optString("message");
                }
                if (jsonObject.optString("auth_code") != null && jsonObject.optString("auth_code").equalsIgnoreCase("100100")) {
                    break;
                } else
                    showCourseList();
                break;
            case "https://api.learnportal.example/index.php/data_model/courses/course/search_course":
                retryAttempts = 0;
                if (jsonObject.optString("status").equals("true")) {
                    newsArray = jsonObject.getJSONArray("data");
                    // The first page replaces the list and later pages are appended, which is why
                    // showSearchResults only notifies the adapter once lastCourseId is set.
                    if (TextUtils.isEmpty(lastCourseId)) searchResults = new ArrayList<>();
                    for (int i = 0; i < newsArray.length(); i++) {
                        Course searchResult = AppUtils.parseArrayItem(newsArray, i, parser, Course.class);
                        searchResults.add(searchResult);
                    }
                } else {
                    DialogUtils.showErrorDialog(activity2, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                if (jsonObject.optString("auth_code") != null && jsonObject.optString("auth_code").equalsIgnoreCase("100100")) {
                    break;
                } else
                    showSearchResults();
                break;
            case "https://api.learnportal.example/index.php/data_model/courses/course/get_faq":
                if (jsonObject.optString("status").equals("true")) {
                    newsArray = jsonObject.getJSONArray("data");
                    faqs = new ArrayList<>();
                    for (int i = 0; i < newsArray.length(); i++) {
                        FAQ faq = AppUtils.parseArrayItem(newsArray, i, parser, FAQ.class);
                        faqs.add(faq);
                    }
                } else {
                    DialogUtils.showErrorDialog(activity2, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                if (jsonObject.optString("auth_code") != null && jsonObject.optString("auth_code").equalsIgnoreCase("100100")) {
                    break;
                } else
                    showFaqs();
                break;
            case "https://api.learnportal.example/index.php/data_model/courses/course/search_course_exam":
                retryAttempts = 0;
                // optJSONArray gives null when "data" is missing or is not an array, and that case
                // takes the error branch the same way as an empty array does.
                newsArray = jsonObject.optJSONArray("data");
                if (newsArray != null && newsArray.length() > 0) {
                    if (TextUtils.isEmpty(lastCourseId)) courseListItems = new ArrayList<>();
                    for (int i = 0; i < newsArray.length(); i++) {
                        Courselist course = AppUtils.parseArrayItem(newsArray, i, new Gson(), Courselist.class);
                        courseListItems.add(course);
                    }
                    // The cursor advances to the id of the row picked by
                    // getFromEnd(courseListItems, 1), ready for the next request.
                    Courselist lastCourse = AppUtils.getFromEnd(courseListItems, 1);
                    lastCourseId = lastCourse.getId();
                } else {
                    errorMessage = jsonObject.optString("message");
                    DialogUtils.showErrorDialog(activity2, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                if (jsonObject.optString("auth_code") != null && jsonObject.optString("auth_code").equalsIgnoreCase("100100")) {
                    break;
                } else
                    showCourseList();
                break;
            case "https://api.learnportal.example/index.php/data_model/courses/course/get_multi_courses_by_id":
                retryAttempts = 0;
                newsArray = jsonObject.optJSONArray("data");
                if (newsArray != null && newsArray.length() > 0) {
                    // The cart list is rebuilt from scratch each time, so items removed from the
                    // cart disappear.
                    courseListItems = new ArrayList<>();
                    for (int i = 0; i < newsArray.length(); i++) {
                        Courselist course = AppUtils.parseArrayItem(newsArray, i, new Gson(), Courselist.class);
                        courseListItems.add(course);
                    }

                } else {
                    // An empty response empties the list, and showCourseList then hides the
                    // checkout bar through showCartSummary.
                    courseListItems = new ArrayList<>();
                    errorMessage = jsonObject.optString("message");
                }
                if (jsonObject.optString("auth_code") != null && jsonObject.optString("auth_code").equalsIgnoreCase("100100")) {
                    break;
                } else
                    showCourseList();
                break;
            // Opens EMI payment for the single course in "data" and finishes the host activity;
            // this case has no show step and no auth_code check.
            case "https://api.learnportal.example/index.php/data_model/courses/exam/get_basic_data":
                retryAttempts = 0;
                if (jsonObject.optString("status").equals("true")) {
                    response = jsonObject.optString("data");
                    SinglestudyModel singleStudyModel = parser.fromJson(response, SinglestudyModel.class);
                    AppUtils2.openEmiPayment(activity2, singleStudyModel);
                    activity2.finish();

                } else {
                    DialogUtils.showErrorDialog(activity2, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }

                break;

            // Fills testSeries for the scorecard mode; showTestSeries binds it unless
            // seriesFilterId is set.
            case "https://api.learnportal.example/index.php/data_model/courses/Test_series/get_user_given_test_series":
                retryAttempts = 0;
                if (jsonObject.optString("status").equals("true")) {
                    newsArray = jsonObject.getJSONArray("data");
                    testSeries = new ArrayList<>();
                    for (int i = 0; i < newsArray.length(); i++) {
                        ResultTestSeries series = AppUtils.parseArrayItem(newsArray, i, parser, ResultTestSeries.class);
                        testSeries.add(series);
                    }
                } else {
                    DialogUtils.showErrorDialog(activity2, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                }
                if (jsonObject.optString("auth_code") != null && jsonObject.optString("auth_code").equalsIgnoreCase("100100")) {
                    break;
                } else
                    showTestSeries();
                break;

        }
    }

    /**
     * Called by the base class when a request fails. It stores the message, unlocks paging and
     * redraws the affected list from whatever data it still holds.
     */
    @Override
    public void showErrorMessage(String errorMessage, String url, String outputValue) {

        this.errorMessage = errorMessage;
        this.requestUrl = url;
        retryAttempts = 0;
        // Clearing loading lets the next scroll trigger the request again.
        loading = false;
        // Local codes map each URL to a redraw; any URL not listed leaves requestCode at -1, so
        // nothing is redrawn.
        final int MY_COURSES_REQUEST = 0, FAQ_REQUEST = 1, CATEGORY_REQUEST = 2, LANDING_REQUEST = 3, TEST_SERIES_REQUEST = 4, SEARCH_REQUEST = 5;
        int requestCode = -1;
        switch (url) {
            case "https://api.learnportal.example/index.php/data_model/courses/my_courses/get_list_of_my_courses":
                requestCode = MY_COURSES_REQUEST;
                break;
            case "https://api.learnportal.example/index.php/data_model/courses/course/get_faq":
                requestCode = FAQ_REQUEST;
                break;
            case "https://api.learnportal.example/index.php/data_model/courses/course/get_all_category_data":
                requestCode = CATEGORY_REQUEST;
                break;
            case "https://api.learnportal.example/index.php/data_model/courses/course/get_landing_page_data":
                requestCode = LANDING_REQUEST;
                break;
            case "https://api.learnportal.example/index.php/data_model/courses/Test_series/get_user_given_test_series":
                requestCode = TEST_SERIES_REQUEST;
                break;
            case "https://api.learnportal.example/index.php/data_model/courses/course/search_course":
                requestCode = SEARCH_REQUEST;
                break;
        }
        // The category failure redraws through showCourseList, whereas its success path goes
        // through showSearchResults.
        switch (requestCode) {
            case MY_COURSES_REQUEST:
                showCourseList();
                break;
            case FAQ_REQUEST:
                showFaqs();
                break;
            case CATEGORY_REQUEST:
                showCourseList();
                break;
            case LANDING_REQUEST:
                showLandingCourses();
                break;
            case TEST_SERIES_REQUEST:
                showTestSeries();
                break;
            // A failed search page leaves the current list as it is.
            case SEARCH_REQUEST:
                break;

        }

        // Only when the message equals the app's internet error string is reportApiStatus called,
        // with arguments (1, 1). getResources can throw if the fragment is detached, which the
        // catch logs.
        try {
            if (errorMessage.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))) {
                if (fragType.equals("All Courses")) {
                    AppUtils2.reportApiStatus(null, activity2, 1, 1);
                } else {
                    AppUtils2.reportApiStatus(null, activity2, 1, 1);
                }
            }
        } catch (Exception e) {
            AppUtils.logError(e, AppUtils.newBuilder("ErrorCallBack: "));
        }

    }


    /**
     * Search mode takes priority over fragType. For any other fragType no request is made, and the
     * list stays as it was.
     */
    public void loadData(boolean showLoader) {
        if (isSearch)
            callApi("https://api.learnportal.example/index.php/data_model/courses/course/search_course", "", showLoader, false, false);
        else if (fragType.equals("All Courses"))
            callApi("https://api.learnportal.example/index.php/data_model/courses/course/get_landing_page_data", "", showLoader, false, false);
        else if (fragType.equals("seeall_course_list"))
            callApi("https://api.learnportal.example/index.php/data_model/courses/course/get_all_category_data", "", showLoader, false, false);
        else if (fragType.equals("My Courses"))
            callApi("https://api.learnportal.example/index.php/data_model/courses/my_courses/get_list_of_my_courses", "", showLoader, false, false);
        else if (fragType.equals("faq"))
            callApi("https://api.learnportal.example/index.php/data_model/courses/course/get_faq", "", showLoader, false, false);
        else if (fragType.equals("My Scorecard"))
            callApi("https://api.learnportal.example/index.php/data_model/courses/Test_series/get_user_given_test_series", "", showLoader, false, false);
        else if (fragType.equals("Practice"))
            callApi("https://api.learnportal.example/index.php/data_model/courses/course/search_course", "", showLoader, false, false);
        else if (fragType.equals("search_course"))
            callApi("https://api.learnportal.example/index.php/data_model/courses/course/search_course_exam", "", showLoader, false, false);
        else if (fragType.equals("My Cart"))
            callApi("https://api.learnportal.example/index.php/data_model/courses/course/get_multi_courses_by_id", "", showLoader, false, false);
        else if (fragType.equals("My Emi Courses"))
            callApi("https://api.learnportal.example/index.php/data_model/courses/exam/get_basic_data", "", showLoader, false, false);


    }


    /**
     * While seriesFilterId is empty, the adapter is rebuilt or the error is shown. Otherwise only
     * the existing listAdapter is notified, so it must already have been created.
     */
    private void showTestSeries() {
        if (TextUtils.isEmpty(seriesFilterId)) {
            if (testSeries.size() > 0) {
                listAdapter = new ListAdapter(activity2, testSeries);
                commonListRV.setAdapter(listAdapter);
                errorTV.setVisibility(View.GONE);
                commonListRV.setVisibility(View.VISIBLE);
            } else {
                errorTV.setText(errorMessage);
                errorTV.setVisibility(View.VISIBLE);
                commonListRV.setVisibility(View.GONE);
                if (errorMessage.contains("Something went wrong")) {

                    if (fragType.equals("All Courses")) {
                        AppUtils2.reportApiStatus(null, activity2, 1, 2);
                    } else {
                        AppUtils2.reportApiStatus(null, activity2, 1, 2);
                    }

                }
            }
        } else {
            // Refreshes the adapter created on an earlier pass.
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The first page (empty lastCourseId) binds a new adapter, or shows errorMessage if nothing
     * came back. Later pages only notify cartAdapter, which the first page must have created.
     */
    private void showSearchResults() {
        if (TextUtils.isEmpty(lastCourseId)) {
            if (searchResults.size() > 0) {
                cartAdapter = new CourseListAdapter2(activity2, searchResults);
                commonListRV.setAdapter(cartAdapter);
                errorTV.setVisibility(View.GONE);
                commonListRV.setVisibility(View.VISIBLE);
            } else {
                errorTV.setText(errorMessage);
                errorTV.setVisibility(View.VISIBLE);
                commonListRV.setVisibility(View.GONE);
                if (errorMessage.contains("Something went wrong")) {

                    if (fragType.equals("All Courses")) {
                        AppUtils2.reportApiStatus(null, activity2, 1, 2);
                    } else {
                        AppUtils2.reportApiStatus(null, activity2, 1, 2);
                    }

                }
            }

        } else {
            // Items appended by onResponseParsed already sit in the list this adapter holds, so a
            // refresh is enough.
            cartAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds the grouped landing data and passes this fragment as the adapter callback, so taps on
     * course items come back to onCourseClicked.
     */
    private void showLandingCourses() {
        if (landingCourses.size() > 0) {
            courseAdapter = new CourseAdapter(activity2, landingCourses, this);
            commonListRV.setAdapter(courseAdapter);
            errorTV.setVisibility(View.GONE);
            commonListRV.setVisibility(View.VISIBLE);

        } else {
            errorTV.setText(errorMessage);
            errorTV.setVisibility(View.VISIBLE);
            commonListRV.setVisibility(View.GONE);
            if (errorMessage.contains("Something went wrong")) {

                if (fragType.equals("All Courses")) {
                    AppUtils2.reportApiStatus(null, activity2, 1, 2);
                } else {
                    AppUtils2.reportApiStatus(null, activity2, 1, 2);
                }

            }
        }
    }

    /**
     * Rebuilds the adapter on every call, as the my-courses, exam-search and cart modes all use.
     * Cart mode also refreshes the checkout bar, whether or not the list is empty.
     */
    private void showCourseList() {
        if (courseListItems.size() > 0) {
            cartAdapter = new CourseListAdapter2(activity2, courseListItems, true, false, fragType, this, "");
            commonListRV.setAdapter(cartAdapter);
            errorTV.setVisibility(View.GONE);
            commonListRV.setVisibility(View.VISIBLE);
            // Recomputes the total and the checkout payload from the rows just bound.
            if (fragType.equals("My Cart")) {
                showCartSummary(courseListItems);
            }
        } else {
            if (fragType.equals("My Cart")) {
                showCartSummary(courseListItems);

            }
            // The server's not-found message is swapped for the app's string, and other messages
            // are shown as received.
            if (errorMessage.contains("Course not found.")) {
                errorTV.setText(getString(R.string.course_not_found));
            } else {
                if (errorMessage.contains("Something went wrong")) {
                    // This message goes to a toast, errorTV keeps its earlier text, and the block
                    // below still makes errorTV visible.
                    Toast.makeText(activity2, errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    errorTV.setText(errorMessage);
                }
            }
            errorTV.setVisibility(View.VISIBLE);
            commonListRV.setVisibility(View.GONE);

        }
    }


    /**
     * The FAQ adapter receives fragType as well, unlike the test-series one. An empty list shows
     * errorMessage, and reportApiStatus(1, 2) is called when that message contains the generic
     * failure text.
     */
    private void showFaqs() {
        if (faqs.size() > 0) {
            listAdapter = new ListAdapter(activity2, fragType, faqs);
            commonListRV.setAdapter(listAdapter);
            errorTV.setVisibility(View.GONE);
            commonListRV.setVisibility(View.VISIBLE);
        } else {
            errorTV.setText(errorMessage);
            errorTV.setVisibility(View.VISIBLE);
            commonListRV.setVisibility(View.GONE);
            if (errorMessage.contains("Something went wrong")) {

                if (fragType.equals("All Courses")) {
                    AppUtils2.reportApiStatus(null, activity2, 1, 2);
                } else {
                    AppUtils2.reportApiStatus(null, activity2, 1, 2);
                }

            }
        }
    }

}

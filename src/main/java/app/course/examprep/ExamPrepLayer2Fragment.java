/*
 * Loads one course content list (tests, videos or PDFs) into a paged RecyclerView, with a purchase
 * bar, EMI choices and a test filter dialog, and can also draw a marks bar chart with two PDF
 * links. onCreate reads the arguments, and onViewCreated with initViews binds the views, the
 * purchase state and the button handlers. Every onResume builds a new adapter and restarts paging
 * from page 1. Each page goes through loadPage, which for video lists first posts stored watch
 * time, then fetchMasterData and callApi; createCall builds the encrypted request for the tag, and
 * onResponseParsed puts the result into the adapter. currentPage, isLoading, isLastPage and
 * TOTAL_PAGES are shared by the scroll listener, the response handler and cancelPageLoad, and
 * filterType from the filter dialog is sent with every list request.
 */
package app.course.examprep;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.CustomViews.VODTimeDB;
import com.renrolix.academy.app.Model.Courses.Basic;
import com.renrolix.academy.app.Model.Courses.EMIInfo;
import com.renrolix.academy.app.Model.Courses.ExamPrepItem;
import com.renrolix.academy.app.Model.Courses.GraphDatum;
import com.renrolix.academy.app.Model.Courses.Lists;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.Courses.StudyAnalytics;
import com.renrolix.academy.app.Model.Courses.Total;
import com.renrolix.academy.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.renrolix.academy.app.Model.FileMeta;
import com.renrolix.academy.app.Model.PoJoModel.FreeCourseOnePOJO;
import com.renrolix.academy.app.Model.PoJoModel.MasterEightPOJO;
import com.renrolix.academy.app.Model.PoJoModel.MasterFivePOJO;
import com.renrolix.academy.app.Model.PoJoModel.MasterSevenPOJO;
import com.renrolix.academy.app.Model.PoJoModel.MasterThreePOJO;
import com.renrolix.academy.app.Model.PoJoModel.UpdateTimePOJO;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.Practice.BarGraph.TestData;
import com.renrolix.academy.app.Practice.BarGraph.charts.BarChart;
import com.renrolix.academy.app.Practice.Modal.CartItems;
import com.renrolix.academy.app.Practice.VerticalTextView;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.Utils.Network.retrofit.WebInterface;

import com.google.gson.Gson;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.anim.DialogUtils;
import app.course.adapter2.ExamPrepLayer3Adapter;
import app.course.chart.components.Legend;
import app.course.chart.components.XAxis;
import app.course.chart.components.YAxis;
import app.course.chart.data.BarData;
import app.course.chart.data.BarDataSet;
import app.course.chart.data.BarEntry;
import app.course.chart.data.ChartDataSet;
import app.course.chart.data.ChartEntry;
import app.course.chart.formatter.AxisValueFormatter;
import app.course.chart.highlight.Highlight;
import app.course.chart.listener.OnChartValueSelectedListener;
import app.course.chart.utils.MPPointF;
import app.ui.helpers.AppConstants;
import app.ui.helpers.BaseNetworkFragment;
import app.callback.EndlessScrollListener;
import app.callback.ReloadListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for chart bar selection, and as a ReloadListener its onReload asks for the current page
 * again without resetting paging.
 */
public class ExamPrepLayer2Fragment extends BaseNetworkFragment implements OnChartValueSelectedListener, ReloadListener {
	/**
	 * Host captured in onCreate. Several methods cast it to CourseActivity, so the fragment must
	 * be hosted by that activity.
	 */
	public Activity activity;

	public Lists lists;
	/**
	 * Falls back to an empty Total when the argument is absent, so createCall only has to check
	 * its id for null.
	 */
	public Total testType;
	public String contentType, title;
	public String extra, label;
	public ExamPrepItem examPrepItem;
	public LinearLayout bgLayout, topDownLayout, headerLayout, pdfOneLayout,pdfTwoLayout;
	public RelativeLayout parentLayout, buttonLayout;
	public RecyclerView recyclerView;
	public TextView validityText, mrpText, priceText, buyNowText, titleText, nextPaymentText;
	public Button addToCartButton;
	public RadioGroup emiRadioGroup;
	public RadioButton fullPaymentRadio, emiRadio;
	public LinearLayout emiLayout, emiMainLayout;
	public ImageView emiInfoIcon;
	public VerticalTextView verticalText;
	public ExamPrepItem examPrepResult;
	public BarChart chart;
	public ArrayList<FileMeta> conceptList;
	public ArrayList<Video> videoList;
	public ArrayList<Quiz_Basic_Info> quizList;
	public ExamPrepLayer3Adapter adapter;
	public Typeface regularTypeface, lightTypeface;
	public LinearLayoutManager layoutManager;
	public SinglestudyModel studyModel;
	/**
	 * One-based page number sent with every list request. The scroll listener raises it before a
	 * next-page load, and cancelPageLoad steps it back when that load fails.
	 */
	public int currentPage = PAGE_START;
	public static final int PAGE_START = 1;

	/**
	 * isLoading is true only between a scroll-triggered request and its outcome; isLastPage is set
	 * once a next page comes back empty and currentPage has passed TOTAL_PAGES.
	 */
	public boolean isLoading = false;
	public boolean isLastPage = false;
	/**
	 * Not a server count. A first load sets it to 1 and each non-empty next page adds one, so it
	 * stays level with currentPage until an empty page arrives.
	 */
	public int TOTAL_PAGES;
	/**
	 * Holds the last filter dialog built by either show method, so onResume can dismiss it.
	 */
	public Dialog dialog;
	/**
	 * Sent with each list request: "0" means no filter, and "1", "2" and "3" match the taken,
	 * released and resume choices set in showFilterDialog.
	 */
	public String filterType = "0";
	/**
	 * Record which single filter is in effect. After showFilterDialog at most one is true, and it
	 * preselects the matching box the next time the dialog opens.
	 */
	public boolean filterTaken = false, filterReleased = false, filterResume = false;
	public boolean isCombo = false;
	/**
	 * Reused for every chart selection, so onValueSelected fills bar bounds without allocating a
	 * new rectangle.
	 */
	public final RectF onValueSelectedRectF = new RectF();

	public ReloadListener mListener;

	/**
	 * Kept so setupRecyclerAdapter can remove the previous listener before it attaches a new one.
	 */
	private EndlessScrollListener scrollListener;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// Both lists are created here and again on every onResume, before a new adapter is built.
		quizList = new ArrayList<>();
		videoList = new ArrayList<>();
		if (getArguments() != null) {
			isCombo = getArguments().getBoolean("is_combo");
			lists = (Lists) getArguments().getSerializable("list");
			// test_type, study_data and is_combo are only put by the longer newInstance overload.
			// With the short one, empty Total and SinglestudyModel objects are used, and
			// getBoolean gives false for is_combo.
			if (getArguments().getSerializable("test_type") != null) {
				testType = (Total) getArguments().getSerializable("test_type");
			} else {
				testType = new Total();
			}
			contentType = getArguments().getString("content_type");
			title = getArguments().getString("title");
			examPrepItem = (ExamPrepItem) getArguments().getSerializable("examprep");
			studyModel = (SinglestudyModel) getArguments().getSerializable("study_data");
			if (studyModel == null) {
				studyModel = new SinglestudyModel();
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_exam_prep_layer2, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A payment recorded in preferences by the payment response hides the purchase bar and
		// marks the study as owned each time the fragment resumes.
		if (AppPreferences.getInstance().getBoolean("is_payment_done")) {
			buttonLayout.setVisibility(View.GONE);
			AppPreferences.getInstance().setBoolean("single_study", true);
		}
		// Refreshes the price, validity and cart button from the study data on every resume.
		if (studyModel != null && studyModel.getBasic() != null)
			bindBasicInfo(studyModel.getBasic());
		try {
			// showFilterDialog's callbacks call onResume directly after a choice, so any open
			// filter dialog is closed here. A failure to dismiss is logged, not thrown.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception s) {
			AppUtils.logError(s, new StringBuilder("").append("makeDialog: "));
		}
		// New lists and a new adapter are set up before resetPagination, so the first-page
		// response lands in the adapter just built.
		quizList = new ArrayList<>();
		videoList = new ArrayList<>();
		AppConstants.reloadFlag = "false";
		setupRecyclerAdapter();
		resetPagination();
	}

	/**
	 * Returns paging to page 1 and loads with flag true, which onResponseParsed treats as a first
	 * page that replaces the list.
	 */
	private void resetPagination() {
		currentPage = PAGE_START;
		isLoading = false;
		isLastPage = false;
		loadPage(true);
	}

	/**
	 * flag false marks a next-page load. The scroll listener and onReload use it, and currentPage
	 * stays as it is.
	 */
	private void reloadPage() {
		loadPage(false);
	}

	// For video lists, first send any stored watch time to the server, then load the list.
	private void loadPage(boolean flag) {
		// Only the video content type for the current tile id triggers the watch-time upload;
		// every other type goes straight to fetchMasterData.
		if (contentType.equalsIgnoreCase("video" + AppPreferences.getInstance().getString("tile_id"))) {
			if (AppPreferences.getInstance().getVodTimeList() != null) {
				ArrayList<VODTimeDB> vodTimeDBArrayList = AppPreferences.getInstance().getVodTimeList().getVodTimeDBArrayList();
				if (vodTimeDBArrayList != null && vodTimeDBArrayList.size() > 0) {
					// Only the first stored entry is read and sent. fetchMasterData then clears
					// the whole stored list when it is non-empty.
					String userId = vodTimeDBArrayList.get(0).getUserId();
					String type = vodTimeDBArrayList.get(0).getType();
					String courseId = vodTimeDBArrayList.get(0).getCourseId();
					String videoId = vodTimeDBArrayList.get(0).getVideoid();
					String totalTime = vodTimeDBArrayList.get(0).getTotalTime();
					String leftTime = vodTimeDBArrayList.get(0).getLeftTime();
					String tileId = vodTimeDBArrayList.get(0).getTileId();

					// A blank user id skips the upload, and the list is loaded straight away.
					if (!AppUtils.isBlank(userId)) {
						if (AppUtils2.isNetworkAvailable(activity)) {
							WebInterface apiService =
									MakeMyExam.getRetrofit().create(WebInterface.class);
							UpdateTimePOJO updateTimePOJO = new UpdateTimePOJO(userId, type, courseId, videoId, totalTime, leftTime, tileId);
							// The entry is turned into JSON by Gson and encrypted as the request
							// body.
							Call<String> call = apiService.API_UPDATE_VIDEO_VIEW(CryptoUtils.encrypt(new Gson().toJson(updateTimePOJO)));
							// Every outcome (failure, any reply, no network, or nothing stored)
							// ends in fetchMasterData, so the list loads whether or not the upload
							// went through.
							call.enqueue(new Callback<String>() {
								@Override
								public void onFailure(Call<String> call, Throwable t) {
									Toast.makeText(activity, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
									fetchMasterData(flag);
								}

								@Override
								public void onResponse(Call<String> call, Response<String> response) {
									if (response.body() != null) {
										String decryptedResponse = null;
										// A reply that cannot be decrypted is parsed as plain text
										// instead.
										try {
											decryptedResponse = CryptoUtils.decrypt(response.body(), CryptoUtils.getKey(), CryptoUtils.getIv());
										} catch (Exception e) {
											decryptedResponse = response.body();
										}
										try {
											JSONObject jsonObject = new JSONObject(decryptedResponse);
											// A status other than "true" only shows the server
											// message in an error dialog; the list still loads
											// below.
											if (!jsonObject.optString("status").equals("true")) {
												DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									fetchMasterData(flag);
								}
							});
						} else {
							Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
							fetchMasterData(flag);
						}
					} else {
						fetchMasterData(flag);
					}
				} else {
					fetchMasterData(flag);
				}
			} else {
				fetchMasterData(flag);
			}
		} else {
			fetchMasterData(flag);
		}
	}

	private void fetchMasterData(boolean flag) {
		// Clears stored watch times for any content type before the list request, whether or not
		// loadPage's upload reached the server.
		if (AppPreferences.getInstance().getVodTimeList() != null) {
			ArrayList<VODTimeDB> vodTimeDBArrayList = AppPreferences.getInstance().getVodTimeList().getVodTimeDBArrayList();
			if (vodTimeDBArrayList != null && vodTimeDBArrayList.size() > 0) {
				AppPreferences.getInstance().setVodTimeList(null);
			}
		}
		// contentType is passed as the tag, which createCall and onResponseParsed match against
		// content type plus tile id.
		callApi("https://portal.example/index.php/data_model/courses/exam/get_master_data", contentType, flag, false, false);
	}

	private void setupRecyclerAdapter() {
		if (parentLayout.getVisibility() == View.GONE)
			parentLayout.setVisibility(View.VISIBLE);
		// The adapter choice uses the host activity's contentType, not this fragment's. Video and
		// PDF lists share the video-list constructor, and tests use the quiz-list one.
		if (AppUtils.isTileMatch("tile_id", new StringBuilder("video"), ((CourseActivity) activity).contentType) ||
				AppUtils.isTileMatch("tile_id", new StringBuilder("pdf"), ((CourseActivity) activity).contentType)) {
			layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setItemAnimator(new DefaultItemAnimator());

			adapter = new ExamPrepLayer3Adapter(activity, studyModel, videoList, ((CourseActivity) activity).contentType);
		} else if (AppUtils.isTileMatch("tile_id", new StringBuilder("test"), ((CourseActivity) activity).contentType)) {
			layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			adapter = new ExamPrepLayer3Adapter(activity, studyModel, quizList);
		}

		recyclerView.setAdapter(adapter);
		// Removing the old listener keeps a single scroll listener on the list, even though
		// onResume runs this method on every return.
		if (scrollListener != null) {
			recyclerView.removeOnScrollListener(scrollListener);
		}
		scrollListener = new EndlessScrollListener(layoutManager) {
			@Override
			public void loadMoreItems() {
				// The listener reads isLoading through isLoading(), and the flag stays true until
				// the next-page response or cancelPageLoad clears it.
				isLoading = true;
				currentPage += 1;
				reloadPage();
			}

			@Override
			public boolean isLoading() {
				return isLoading;
			}

			@Override
			public int getTotalPageCount() {
				return TOTAL_PAGES;
			}

			@Override
			public boolean isLastPage() {
				return isLastPage;
			}
		};
		recyclerView.addOnScrollListener(scrollListener);
	}

	@Override
	public void onReload() {
		// Retries the current page as a next-page load, without resetting paging or the lists.
		reloadPage();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Concept content leaves the toolbar as it is. Tests show the quiz navigator icon, which
		// opens the filter dialog wired in initViews, and other types hide it; the title falls
		// back to "Course" when empty.
		if (!AppUtils.isTileMatch("tile_id", new StringBuilder("concept"), contentType)) {
			if (AppUtils.isTileMatch("tile_id", new StringBuilder("test"), contentType)) {
				((CourseActivity) activity).setToolbarTitle(!TextUtils.isEmpty(title) ? title : "Course");
				((CourseActivity) activity).quizNavigatorIcon.setVisibility(View.VISIBLE);
				// setMargins takes pixels, so this is a 16 pixel right margin, not 16dp.
				setMargins3(((CourseActivity) activity).quizNavigatorIcon, 0, 0, 16, 0);
			} else {
				((CourseActivity) activity).setToolbarTitle(!TextUtils.isEmpty(title) ? title : "Course");
				((CourseActivity) activity).quizNavigatorIcon.setVisibility(View.GONE);
			}
		}
		initViews(view);
	}

	/**
	 * Does nothing when the view's layout params carry no margins.
	 */
	private void setMargins3(View view, int left, int top, int right, int bottom) {
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			p.setMargins(left, top, right, bottom);
			view.requestLayout();
		}
	}

	public void startRotateAnimation() {
		RotateAnimation rotate = (RotateAnimation) AnimationUtils.loadAnimation(activity, R.anim.myanim);
		// setFillAfter keeps the text at the animation's final rotation after the animation ends.
		rotate.setFillAfter(true);
		verticalText.setAnimation(rotate);
	}

	private void initViews(View view) {
		bgLayout = view.findViewById(R.id.view_bg);
		// The background, top and header blocks start hidden. Only bindAnalytics can show the top
		// block again.
		bgLayout.setVisibility(View.GONE);
		topDownLayout = view.findViewById(R.id.top_down);
		topDownLayout.setVisibility(View.GONE);
		headerLayout = view.findViewById(R.id.header_crd);
		headerLayout.setVisibility(View.GONE);
		titleText = view.findViewById(R.id.titleExamPrep);
		parentLayout = view.findViewById(R.id.parentLL);
		recyclerView = view.findViewById(R.id.examPrepLayerRV);
		validityText = view.findViewById(R.id.validityTextTV);
		mrpText = view.findViewById(R.id.mrpCutTV);
		priceText = view.findViewById(R.id.priceTV);
		buyNowText = view.findViewById(R.id.buyNowBtn);
		addToCartButton = view.findViewById(R.id.addToCart);
		buttonLayout = view.findViewById(R.id.buttonLow);
		emiLayout = view.findViewById(R.id.emi_ll);
		emiMainLayout = view.findViewById(R.id.emi_ll_main);

		nextPaymentText = view.findViewById(R.id.next_payment_txt);
		emiRadioGroup = view.findViewById(R.id.radioGroupEmi);
		fullPaymentRadio = view.findViewById(R.id.full_payment);
		emiRadio = view.findViewById(R.id.emi_option);
		emiInfoIcon = view.findViewById(R.id.info_emi);

		pdfOneLayout = view.findViewById(R.id.pdfOneLL);
		pdfTwoLayout = view.findViewById(R.id.pdfTwoLL);
		verticalText = view.findViewById(R.id.txtview);
		chart = view.findViewById(R.id.chart);
		String tag = AppPreferences.getInstance().getString("tile_id");
		bgLayout.setVisibility(View.GONE);
		topDownLayout.setVisibility(View.GONE);
		headerLayout.setVisibility(View.GONE);
		titleText.setVisibility(View.GONE);
		// The list fills the whole parent because the blocks above it are hidden.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		recyclerView.setLayoutParams(layoutParams);

		// The purchase bar is decided in this order. A recorded payment hides it, and a combo
		// hides it. A free course (selling price "0") shows Add to my courses if it is not
		// purchased, otherwise Purchased. A paid course that is not purchased shows Buy now with
		// Add to cart. A purchased course with postal available "1" shows Buy now again, otherwise
		// Purchased.
		if (AppPreferences.getInstance().getBoolean("is_payment_done")) {
			AppConstants.purchaseStatus = "0";
			buttonLayout.setVisibility(View.GONE);
			AppPreferences.getInstance().setBoolean("single_study", true);
		} else {
			if (studyModel != null && studyModel.getBasic() != null) {
				bindBasicInfo(studyModel.getBasic());
				if (!isCombo) {
					if (studyModel.getBasic().getCourse_sp().equals("0")) {
						if (studyModel.getIs_purchased().equals("0")) {
							buttonLayout.setVisibility(View.VISIBLE);
							buyNowText.setText(getString(R.string.add_my_courses));
							addToCartButton.setVisibility(View.GONE);
						} else {
							AppConstants.purchaseStatus = "0";
							buttonLayout.setVisibility(View.VISIBLE);
							buyNowText.setText(getString(R.string.purchased));
							addToCartButton.setVisibility(View.GONE);
							AppPreferences.getInstance().setBoolean("single_study", true);
						}
					} else if (studyModel.getIs_purchased().equals("0")) {
						AppConstants.purchaseStatus = "1";
						buttonLayout.setVisibility(View.VISIBLE);
						buyNowText.setText(getString(R.string.buy_now));
						addToCartButton.setVisibility(View.VISIBLE);
						AppPreferences.getInstance().setBoolean("single_study", false);
					} else {
						if (studyModel.getBasic().getIs_postal_available() != null &&
								studyModel.getBasic().getIs_postal_available().equalsIgnoreCase("1")) {
							AppConstants.purchaseStatus = "1";
							buttonLayout.setVisibility(View.VISIBLE);
							buyNowText.setText(getString(R.string.buy_now));
							addToCartButton.setVisibility(View.VISIBLE);
							AppPreferences.getInstance().setBoolean("single_study", false);
						} else {
							AppConstants.purchaseStatus = "0";
							buttonLayout.setVisibility(View.VISIBLE);
							buyNowText.setText(getString(R.string.purchased));
							addToCartButton.setVisibility(View.GONE);
							AppPreferences.getInstance().setBoolean("single_study", true);
						}
					}
				} else {
					buttonLayout.setVisibility(View.GONE);
				}
				// EMI options are bound after the label is set, because bindEmiOptions reads the
				// Buy now label and the bar's visibility.
				bindEmiOptions(studyModel);
			} else {
				// Without basic course data, the host activity is closed.
				activity.finish();
			}
		}

		// Gives the list 40dp of bottom padding while the purchase bar is shown and none
		// otherwise. It depends on the visibility just set above.
		if (buttonLayout.getVisibility() == View.VISIBLE) {
			recyclerView.setPadding(0, 0, 0, AppUtils2.dpToPx(activity, 40));
		} else {
			recyclerView.setPadding(0, 0, 0, 0);
		}
		((CourseActivity) activity).quizNavigatorIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showFilterDialog();
			}
		});
		// The button's current label picks the action, so the label strings set in initViews and
		// bindEmiOptions act as the purchase state.
		buyNowText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// User id "0" gets the login prompt instead of any purchase action.
				if (AppPreferences.getInstance().getUser().getId().equalsIgnoreCase("0")) {
					AppUtils2.showLoginPrompt(activity);
				} else {
					// A Purchased label does nothing. Add to my courses checks validity first and
					// shows a toast when it is "0".
					if (buyNowText.getText().equals(getString(R.string.purchased))) {
					} else if (buyNowText.getText().equals(getString(R.string.add_my_courses))) {
						if (studyModel.getBasic().getValidity().equalsIgnoreCase("0")) {
							Toast.makeText(activity, "course validity expired!", Toast.LENGTH_SHORT).show();
						} else {
							// Free enrolment is posted with tag "payment"; a successful reply is
							// handled in onResponseParsed.
							callApi("https://portal.example/index.php/data_model/payment/free_transaction", "payment", true, false, false);
						}
					} else {
						// Buy now acts only when the course has tiles; with none, the click does
						// nothing.
						if (studyModel.getTiles() != null && studyModel.getTiles().size() != 0) {
							// With no radio checked or with full payment, the course is added to
							// the cart. With EMI and EMI prices present, the EMI list opens, and
							// closing it through its cancel callback opens EMI payment.
							int selectedId = emiRadioGroup.getCheckedRadioButtonId();
							if (selectedId == -1) {
								CartItems items = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
								AppUtils2.addToCart(activity, items, true, true, addToCartButton);
							} else if (selectedId == R.id.emi_option) {
								if (studyModel.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(studyModel) > 0) {
									DialogUtils.showListDialog(activity, "EMI Details", "", studyModel.getBasic().getEmiPrices(), new DialogUtils.OnEmiItemSelectedListener() {
										@Override
										public void onEmiItemSelected(int selectedPosition) {
										}
									}, new DialogUtils.CancelCallback() {
										@Override
										public void onCancel() {
											AppUtils2.openEmiPayment(activity, studyModel);
										}
									});
								} else {
									CartItems items = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
									AppUtils2.addToCart(activity, items, true, true, addToCartButton);
								}
							} else {
								CartItems items = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
								AppUtils2.addToCart(activity, items, true, true, addToCartButton);
							}
						}
					}
				}
			}
		});

		addToCartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Again user id "0" gets the login prompt. The Add to cart label passes false as
				// addToCart's fourth argument and any other label passes true; the two calls
				// differ only there.
				if (AppPreferences.getInstance().getUser().getId().equalsIgnoreCase("0")) {
					AppUtils2.showLoginPrompt(activity);
				} else {
					if (addToCartButton.getText().equals(getString(R.string.add_to_cart))) {
						CartItems items = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
						AppUtils2.addToCart(activity, items, true, false, addToCartButton);
					} else {
						CartItems items = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
						AppUtils2.addToCart(activity, items, true, true, addToCartButton);
					}
				}
			}
		});
	}

	/**
	 * Chooses between a next-installment view and the normal full-payment or EMI choice. isPaidEmi
	 * is set when the first EMI entry has txn status "1", and nextEmi also needs some entry that
	 * is not "1".
	 */
	private void bindEmiOptions(SinglestudyModel studyModel) {
		boolean isPaidEmi = false;
		boolean nextEmi = false;
		List<EMIInfo> emiLists = new ArrayList<>();
		if (studyModel.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(studyModel) > 0) {
			for (int i = 0; i < AppUtils.getEmiCount(studyModel); i++) {
				if (studyModel.getBasic().getEmiPrices().get(0).getTxnStatus().equalsIgnoreCase("1")) {
					isPaidEmi = true;
				}
			}
		}

		if (isPaidEmi) {
			if (studyModel.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(studyModel) > 0) {
				// Stops at the first unpaid entry, so emiLists holds at most one item: the next
				// installment due.
				for (EMIInfo emiInfo : studyModel.getBasic().getEmiPrices()) {
					if (!emiInfo.getTxnStatus().equalsIgnoreCase("1")) {
						emiLists.add(emiInfo);
						break;
					}
				}
			}
			nextEmi = emiLists.size() > 0;
		}
		// With an installment due, EMI is preselected, the choice row is hidden, and the due line
		// is shown under a Buy now label.
		if (nextEmi) {
			fullPaymentRadio.setChecked(false);
			emiRadio.setChecked(true);
			buyNowText.setText(getString(R.string.buy_now));
			emiMainLayout.setVisibility(View.VISIBLE);
			emiLayout.setVisibility(View.GONE);
			nextPaymentText.setVisibility(View.VISIBLE);
			// For emiNo "2", emiMrp "500" and emiValidity "30", the line is "2", then the ordinal
			// suffix for 2, then " Installment, Rs.500/ 30Days". emiNo must be numeric or parseInt
			// throws.
			nextPaymentText.setText(emiLists.get(0).getEmiNo() + AppUtils2.getOrdinalSuffix(Integer.parseInt(emiLists.get(0).getEmiNo())) + " Installment, Rs." + emiLists.get(0).getEmiMrp() + "/ " + emiLists.get(0).getEmiValidity() + "Days");
		} else {
			// The EMI choice row is shown only when EMI prices exist and the bar is visible and
			// reads Buy now.
			if (studyModel.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(studyModel) > 0) {
				if (buttonLayout.getVisibility() == View.VISIBLE && buyNowText.getText().equals(getString(R.string.buy_now))) {
					emiMainLayout.setVisibility(View.VISIBLE);
					emiLayout.setVisibility(View.VISIBLE);
					nextPaymentText.setVisibility(View.GONE);
				} else {
					emiMainLayout.setVisibility(View.GONE);
					emiLayout.setVisibility(View.GONE);
					nextPaymentText.setVisibility(View.GONE);
				}
			} else {
				emiMainLayout.setVisibility(View.GONE);
				emiLayout.setVisibility(View.GONE);
				nextPaymentText.setVisibility(View.GONE);
			}
			// Full payment is the default choice when no installment is due.
			fullPaymentRadio.setChecked(true);
			emiRadio.setChecked(false);

			// These listeners are set only when no installment is due. Full payment brings back
			// Add to cart only while the bar reads Buy now, and choosing EMI hides it.
			emiRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if (checkedId == -1) {
						Toast.makeText(activity, "Nothing selected", Toast.LENGTH_SHORT).show();
					} else if (checkedId == R.id.full_payment) {
						if (buttonLayout.getVisibility() == View.VISIBLE && buyNowText.getText().equals(getString(R.string.buy_now))) {
							addToCartButton.setVisibility(View.VISIBLE);
						} else {
							addToCartButton.setVisibility(View.GONE);
						}
					} else if (checkedId == R.id.emi_option) {
						addToCartButton.setVisibility(View.GONE);
					}
				}
			});
			emiInfoIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Lists the EMI prices with no cancel callback, unlike the Buy now EMI path,
					// which opens payment on cancel. Without prices it shows a toast.
					if (studyModel.getBasic().getEmiPrices() != null && AppUtils.getEmiCount(studyModel) > 0) {
						DialogUtils.showListDialog(activity, "EMI Details", "", studyModel.getBasic().getEmiPrices(), new DialogUtils.OnEmiItemSelectedListener() {
							@Override
							public void onEmiItemSelected(int selectedPosition) {
							}
						}, null);
					} else {
						Toast.makeText(activity, "No EMI found!", Toast.LENGTH_SHORT).show();
					}

				}
			});
		}
	}

	/**
	 * Sets up the cart button for the current user and course id, then fills price, struck MRP and
	 * validity from the course data.
	 */
	private void bindBasicInfo(Basic basicModel) {
		CartItems items = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
		AppUtils2.setupCartButton(activity, addToCartButton, items);
		// Validity "0" hides the validity text, although the text is still filled below.
		if (basicModel.getValidity().equalsIgnoreCase("0")) {
			validityText.setVisibility(View.GONE);
		}

		// Three price cases. A selling price of "0" shows the free label. A selling price equal to
		// the MRP as a string shows only the MRP. Otherwise both are shown, with the MRP struck
		// through.
		if (basicModel.getCourse_sp().equalsIgnoreCase("0")) {
			AppUtils.setText(activity, R.string.free, priceText);
			// Validity "0" or "1" takes the singular month string; for example "6" gives the
			// validity label, then 6, then the plural string.
			validityText.setText(String.format("%s %s %s",
					activity.getResources().getString(R.string.validity),
					basicModel.getValidity(),
					basicModel.getValidity().equalsIgnoreCase("0") ||
							basicModel.getValidity().equalsIgnoreCase("1") ?
							activity.getString(R.string.month) : activity.getString(R.string.months)));
			mrpText.setVisibility(View.GONE);
		} else if (basicModel.getCourse_sp().equalsIgnoreCase(basicModel.getMrp())) {
			mrpText.setVisibility(View.GONE);
			validityText.setText(String.format("%s %s %s",
					activity.getResources().getString(R.string.validity),
					basicModel.getValidity(),
					basicModel.getValidity().equalsIgnoreCase("0") ||
							basicModel.getValidity().equalsIgnoreCase("1") ?
							activity.getString(R.string.month) : activity.getString(R.string.months)));
			AppUtils.setTextWithSuffix(new StringBuilder().append(activity.getResources().getString(R.string.rs)).append("").append(basicModel.getMrp().trim()), "/-", priceText);
		} else {
			priceText.setText(String.format("%s %s %s",
					activity.getResources().getString(R.string.rs),
					basicModel.getCourse_sp().trim(), "/-"));
			// The SPANNABLE buffer type makes getText return a Spannable, which the cast below
			// needs.
			mrpText.setText(String.format("%s %s %s",
					activity.getResources().getString(R.string.rs),
					basicModel.getMrp().trim(), "/-"), TextView.BufferType.SPANNABLE);
			StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
			Spannable spannable = (Spannable) mrpText.getText();
			mrpText.setVisibility(View.VISIBLE);
			AppUtils.applySpan(new String(basicModel.getMrp()), 2, spannable, strikethroughSpan, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			validityText.setText(String.format("%s %s %s",
					activity.getResources().getString(R.string.validity),
					basicModel.getValidity(),
					basicModel.getValidity().equalsIgnoreCase("0") ||
							basicModel.getValidity().equalsIgnoreCase("1") ?
							activity.getString(R.string.month) : activity.getString(R.string.months)));

		}
	}

	/**
	 * Puts no study data, test type or combo flag, so onCreate uses empty defaults and combo
	 * false.
	 */
	public static ExamPrepLayer2Fragment newInstance(ExamPrepItem examPrepItem, Lists list, String on, String title) {
		ExamPrepLayer2Fragment fragment = new ExamPrepLayer2Fragment();
		Bundle args = new Bundle();
		args.putSerializable("examprep", examPrepItem);
		args.putSerializable("list", list);
		args.putString("title", title);
		args.putString("content_type", on);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Puts every argument onCreate reads; the keys must match those used there.
	 */
	public static ExamPrepLayer2Fragment newInstance(ExamPrepItem examPrepItem, Lists list, String on,
													 String title, Total testType, SinglestudyModel singestDO, boolean is_combo_flag) {
		ExamPrepLayer2Fragment fragment = new ExamPrepLayer2Fragment();
		Bundle args = new Bundle();
		args.putSerializable("study_data", singestDO);
		args.putSerializable("examprep", examPrepItem);
		args.putSerializable("list", list);
		args.putSerializable("test_type", testType);
		args.putString("title", title);
		args.putString("content_type", on);
		args.putBoolean("is_combo", is_combo_flag);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Call<String> createCall(String url, String tag, APIInterface apiService) {
		Call<String> call = null;
		// Building this string reads lists, so lists must be set for every request, including
		// payment.
		String TAG = "IBT:" + ExamPrepLayer2Fragment.class.getSimpleName() + ":apitype" + url + ":USER_ID:" + AppPreferences.getInstance().getUser().getId() + ":ID:" + AppPreferences.getInstance().getString("id")
				+ ":LAYER:" + "3" + ":MAIN_ID:" + AppPreferences.getInstance().getString("main_id") + ":SUB_ID:" + lists.getMain_id() + ":TEST_TYPE:" + lists.getId();

		String tileId = AppPreferences.getInstance().getString("tile_id");
		// revert_api must have at least three '#'-separated parts, and the third is the hierarchy
		// level; for example "a#b#3" gives "3". Level "3" sends empty subject and list ids for
		// video and PDF requests.
		String hierarcyLevel = AppPreferences.getInstance().getString("revert_api").split("\\#")[2];
		if (tag.equalsIgnoreCase("test" + tileId)) {
			MasterThreePOJO masterThreePOJO = new MasterThreePOJO(AppPreferences.getInstance().getString("id"), "3", lists.getId(),
					lists.getId(), testType.getId() != null ? testType.getId() : "",
					AppPreferences.getInstance().getString("tile_type"),
					AppPreferences.getInstance().getString("tile_id"), AppPreferences.getInstance().getString("revert_api"), filterType, currentPage);
			// filterType and currentPage go with every list request, so a filter change or a page
			// step changes the request body.
			return apiService.getTestDataFirsts(CryptoUtils.encrypt(new Gson().toJson(masterThreePOJO)));
		} else if (tag.equalsIgnoreCase("video" + tileId)) {
			// The subject id falls back to the stored main id when the list has none.
			MasterFivePOJO masterFivePOJO = new MasterFivePOJO(AppPreferences.getInstance().getString("id"), "3",
					hierarcyLevel.equalsIgnoreCase("3") ? "" : (lists.getSubject_id() == null ? AppPreferences.getInstance().getString("main_id") : lists.getSubject_id()),
					(!hierarcyLevel.equalsIgnoreCase("3")) ? lists.getId() : "",
					AppPreferences.getInstance().getString("tile_type"),
					AppPreferences.getInstance().getString("tile_id"),
					AppPreferences.getInstance().getString("revert_api"),
					filterType, currentPage);
			return apiService.getVideoDataFirstt(CryptoUtils.encrypt(new Gson().toJson(masterFivePOJO)));
		} else if (tag.equalsIgnoreCase("pdf" + tileId)) {
			MasterFivePOJO masterFivePOJO =
					new MasterFivePOJO(AppPreferences.getInstance().getString("id"), "3",
							hierarcyLevel.equalsIgnoreCase("3") ? "" : (lists.getSubject_id() == null ? AppPreferences.getInstance().getString("main_id") : lists.getSubject_id()),
							(!hierarcyLevel.equalsIgnoreCase("3")) ? lists.getId() : "",
							AppPreferences.getInstance().getString("tile_type"),
							AppPreferences.getInstance().getString("tile_id"),
							AppPreferences.getInstance().getString("revert_api"),
							filterType, currentPage);
			// PDF requests use the same body type and service method as video requests; only the
			// tag differs.
			return apiService.getVideoDataFirstt(CryptoUtils.encrypt(new Gson().toJson(masterFivePOJO)));
		} else if (tag.equalsIgnoreCase("concept" + tileId)) {
			MasterSevenPOJO masterSevenPOJO = new MasterSevenPOJO(AppPreferences.getInstance().getString("id"), "3", lists.getId(),
					AppPreferences.getInstance().getString("tile_type"),
					AppPreferences.getInstance().getString("tile_id"),
					AppPreferences.getInstance().getString("revert_api"), filterType, currentPage);
			return apiService.getConceptDataFirsst(CryptoUtils.encrypt(new Gson().toJson(masterSevenPOJO)));
		} else if (tag.equalsIgnoreCase("practice" + tileId)) {
			MasterEightPOJO masterEightPOJO = new MasterEightPOJO(AppPreferences.getInstance().getString("id"), "3",
					AppPreferences.getInstance().getString("main_id"), lists.getId(),
					testType.getId() != null ? testType.getId() : "",
					AppPreferences.getInstance().getString("tile_type"),
					AppPreferences.getInstance().getString("tile_id"),
					AppPreferences.getInstance().getString("revert_api"), filterType, currentPage);
			return apiService.getPracticeDataFirst(CryptoUtils.encrypt(new Gson().toJson(masterEightPOJO)));
		} else if (tag.equalsIgnoreCase("payment")) {
			FreeCourseOnePOJO freeCourseOnePOJO = new FreeCourseOnePOJO(AppPreferences.getInstance().getString("id"));
			return apiService.makeFreeCourseTransaction(CryptoUtils.encrypt(new Gson().toJson(freeCourseOnePOJO)));
		}
		return call;
	}

	@Override
	public void onResponseParsed(JSONObject jsonObject, String url, String tag, boolean flag) throws JSONException {
		Gson p = new Gson();
		if (tag.equalsIgnoreCase("test" + AppPreferences.getInstance().getString("tile_id"))) {
			if (jsonObject.optString("status").equals("true")) {
				JSONObject object = jsonObject.getJSONObject("data");
				ArrayList<Quiz_Basic_Info> quizL = new ArrayList<>();
				// data must hold a "list" array, and Gson maps each element to a quiz.
				for (int i = 0; i < object.optJSONArray("list").length(); i++) {
					Quiz_Basic_Info quiz = p.fromJson(object.optJSONArray("list").get(i).toString(), Quiz_Basic_Info.class);
					quizL.add(quiz);
				}
				bgLayout.setVisibility(View.GONE);
				topDownLayout.setVisibility(View.GONE);
				headerLayout.setVisibility(View.GONE);
				titleText.setVisibility(View.GONE);
				RelativeLayout.LayoutParams prms = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				recyclerView.setLayoutParams(prms);
				// Trace: on a first load, currentPage is 1 and TOTAL_PAGES is 1, so a loading row
				// is added. A scroll makes currentPage 2. A non-empty page raises TOTAL_PAGES to 2
				// and adds another loading row; an empty page leaves it at 1, so 2 > 1 sets
				// isLastPage.
				if (flag) {
					TOTAL_PAGES = 1;
					this.quizList = quizL;
					// An empty first page only shows a toast; the adapter is not given the empty
					// list.
					if (quizList.size() == 0) {
						Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
					} else {
						adapter.setQuizList(quizList, flag);
						if (currentPage <= TOTAL_PAGES) {
							adapter.addLoadingItem();
						} else isLastPage = true;
					}
				} else {
					if (quizL.size() > 0) {
						TOTAL_PAGES = TOTAL_PAGES + 1;
					}
					// The loading row is removed before the new items go in, and isLoading is
					// cleared so the listener may ask again.
					adapter.removeLoadingItem();
					isLoading = false;
					// quizList then holds only this latest page, which is also what the filter
					// dialog receives.
					this.quizList = quizL;
					adapter.setQuizList(quizList, flag);
					if (currentPage <= TOTAL_PAGES) {
						adapter.addLoadingItem();
					} else isLastPage = true;
				}
			} else {
				// A failed status rolls back a next-page step, then shows the server message.
				cancelPageLoad();
				DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"),
						jsonObject.optString("message"), false);
			}
		} else if (tag.equalsIgnoreCase("video" + AppPreferences.getInstance().getString("tile_id"))) {
			if (jsonObject.optString("status").equals("true")) {
				JSONObject object = jsonObject.getJSONObject("data");
				ArrayList<Video> videoL = new ArrayList<>();
				for (int i = 0; i < object.optJSONArray("list").length(); i++) {
					Video video = p.fromJson(object.optJSONArray("list").get(i).toString(), Video.class);
					videoL.add(video);
				}
				// Uses the same paging rules as the test branch, applied to the video list.
				if (flag) {
					TOTAL_PAGES = 1;
					this.videoList = videoL;
					if (videoList.size() == 0) {
						Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
					} else {
						adapter.setVideoList(videoList, flag);
						if (currentPage <= TOTAL_PAGES) adapter.addLoadingItem();
						else isLastPage = true;
					}
				} else {
					if (videoL.size() > 0) {
						TOTAL_PAGES = TOTAL_PAGES + 1;
					}
					adapter.removeLoadingItem();
					isLoading = false;
					this.videoList = videoL;
					adapter.setVideoList(videoList, flag);
					if (currentPage <= TOTAL_PAGES) adapter.addLoadingItem();
					else isLastPage = true;
				}
			} else {
				cancelPageLoad();
				DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"),
						jsonObject.optString("message"), false);
			}
		} else if (tag.equalsIgnoreCase("pdf" + AppPreferences.getInstance().getString("tile_id"))) {
			if (jsonObject.optString("status").equals("true")) {
				JSONObject object = jsonObject.getJSONObject("data");
				ArrayList<Video> videoL = new ArrayList<>();
				for (int i = 0; i < object.optJSONArray("list").length(); i++) {
					Video video = p.fromJson(object.optJSONArray("list").get(i).toString(), Video.class);
					videoL.add(video);
				}
				// PDF items are parsed as Video, the type the shared adapter list holds.
				if (flag) {
					TOTAL_PAGES = 1;
					this.videoList = videoL;
					if (videoList.size() == 0) {
						Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
					} else {
						adapter.setVideoList(videoList, flag);
						if (currentPage <= TOTAL_PAGES) adapter.addLoadingItem();
						else isLastPage = true;
					}
				} else {
					if (videoL.size() > 0) {
						TOTAL_PAGES = TOTAL_PAGES + 1;
					}
					adapter.removeLoadingItem();
					isLoading = false;
					this.videoList = videoL;
					adapter.setVideoList(videoList, flag);
					if (currentPage <= TOTAL_PAGES) adapter.addLoadingItem();
					else isLastPage = true;
				}
			} else {
				cancelPageLoad();
				DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"),
						jsonObject.optString("message"), false);
			}
		} else if (tag.equalsIgnoreCase("concept" + AppPreferences.getInstance().getString("tile_id"))) {
			if (jsonObject.optString("status").equals("true")) {
				// Concepts are not paged here. The whole list is handed to a new CourseActivity
				// with frag_type "concepts".
				conceptList = new ArrayList<>();
				JSONObject object = jsonObject.getJSONObject("data");
				for (int i = 0; i < object.optJSONArray("list").length(); i++) {
					FileMeta file = p.fromJson(object.optJSONArray("list").get(i).toString(),
							FileMeta.class);
					conceptList.add(file);
				}

				Intent subjectIntent = new Intent(activity, CourseActivity.class);
				subjectIntent.putExtra("study_concept", conceptList);
				subjectIntent.putExtra("frag_type", "concepts");
				activity.startActivity(subjectIntent);
			} else {
				DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"),
						jsonObject.optString("message"), false);
			}
		} else if (tag.equalsIgnoreCase("practice" + AppPreferences.getInstance().getString("tile_id"))) {
			if (jsonObject.optString("status").equals("true")) {
				// The practice data is parsed whole into examPrepResult, and nothing is shown for
				// it.
				examPrepResult = p.fromJson(jsonObject.optString("data"), ExamPrepItem.class);
			} else {
				DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"),
						jsonObject.optString("message"), false);
			}
		} else if (tag.equalsIgnoreCase("payment")) {
			if (jsonObject.optString("status").equals("true")) {
				// Records the payment so onResume and initViews hide the purchase bar from now on,
				// then opens My Courses.
				AppPreferences.getInstance().setBoolean("is_payment_done", true);
				Intent subjectIntent = new Intent(activity, CourseActivity.class);
				subjectIntent.putExtra("frag_type", "My Courses");
				startActivity(subjectIntent);

			} else {
				DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"),
						jsonObject.optString("message"), false);
			}
		}
	}

	@Override
	public void showErrorMessage(String response, String apiUrl, String apiTag) {
		// Any request error undoes a pending next-page step. The message itself is not shown by
		// this method.
		cancelPageLoad();
	}

	/**
	 * A next-page request that did not succeed lets the scroll listener ask again for the same
	 * page.
	 */
	private void cancelPageLoad() {
		// Acts only while a next-page load is pending, so a failed first load leaves currentPage
		// at 1. For example, if page 3 fails, currentPage goes back to 2.
		if (isLoading) {
			isLoading = false;
			currentPage -= 1;
		}
	}

	@Override
	public void onEmpty() {
	}

	private void openPdf(String url) {
		// Shows the link as the message of a dialog titled with an app-name string.
		DialogUtils.showErrorDialog(activity, getResources().getString(com.razorpay.R.string.app_name), url, true);

	}

	@Override
	public void onValueSelected(ChartEntry e, Highlight h) {
		if (e == null) return;

		// Reads the tapped bar's bounds into the shared rectangle and its position against the
		// left axis; this method uses neither value further.
		RectF bounds = onValueSelectedRectF;
		chart.getBarBounds((BarEntry) e, bounds);
		MPPointF point = chart.getPosition(e, YAxis.AxisDependency.LEFT);
		// The point is handed back through recycle once read. Keep no reference to it after
		// this.
		MPPointF.recycle(point);
	}

	/**
	 * Returns 30 fixed label and value pairs, labelled T1 to T30 in order, with the values held as
	 * strings.
	 */
	public ArrayList<TestData> createSampleData() {
		ArrayList<TestData> list = new ArrayList<>();
		list.add(new TestData("T1", "20"));
		list.add(new TestData("T2", "50"));
		list.add(new TestData("T3", "30"));
		list.add(new TestData("T4", "60"));
		list.add(new TestData("T5", "90"));
		list.add(new TestData("T6", "20"));
		list.add(new TestData("T7", "30"));
		list.add(new TestData("T8", "80"));
		list.add(new TestData("T9", "60"));
		list.add(new TestData("T10", "10"));
		list.add(new TestData("T11", "65"));
		list.add(new TestData("T12", "50"));
		list.add(new TestData("T13", "44"));
		list.add(new TestData("T14", "60"));
		list.add(new TestData("T15", "94"));
		list.add(new TestData("T16", "78"));
		list.add(new TestData("T17", "33"));
		list.add(new TestData("T18", "44"));
		list.add(new TestData("T19", "60"));
		list.add(new TestData("T20", "89"));
		list.add(new TestData("T21", "76"));
		list.add(new TestData("T22", "22"));
		list.add(new TestData("T23", "77"));
		list.add(new TestData("T24", "55"));
		list.add(new TestData("T25", "33"));
		list.add(new TestData("T26", "79"));
		list.add(new TestData("T27", "67"));
		list.add(new TestData("T28", "23"));
		list.add(new TestData("T29", "53"));
		list.add(new TestData("T30", "36"));

		return list;
	}

	/**
	 * Shows the top block only when the first study document's first PDF has both schedule and
	 * syllabus links. It then sizes the background, wires the two PDF rows and draws the marks
	 * chart. analytics and its graph data must be non-null for the chart part.
	 */
	public void bindAnalytics(final StudyAnalytics analytics) {

		if (analytics != null && analytics.getStudyDoc().size() > 0 && analytics.getStudyDoc().get(0).getPdfData().size() > 0 && analytics.getStudyDoc().get(0).getPdfData().get(0).getScheduleUrl() != null &&
				analytics.getStudyDoc().size() > 0 && analytics.getStudyDoc().get(0).getPdfData().size() > 0 && analytics.getStudyDoc().get(0).getPdfData().get(0).getSyllabusUrl() != null) {
			topDownLayout.setVisibility(View.VISIBLE);
		} else {
			topDownLayout.setVisibility(View.GONE);
		}
		// Background height is dp240 with both blocks visible, dp0 with only the top block, dp160
		// with only the header, and the dp240 default when both are hidden.
		int height = (int) activity.getResources().getDimension(R.dimen.dp240);
		if (topDownLayout.getVisibility() == View.VISIBLE && headerLayout.getVisibility() == View.VISIBLE) {
			height = (int) activity.getResources().getDimension(R.dimen.dp240);
		} else if (topDownLayout.getVisibility() == View.VISIBLE && headerLayout.getVisibility() == View.GONE) {
			height = (int) activity.getResources().getDimension(R.dimen.dp0);
		} else if (topDownLayout.getVisibility() == View.GONE && headerLayout.getVisibility() == View.VISIBLE) {
			height = (int) activity.getResources().getDimension(R.dimen.dp160);
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				height);
		bgLayout.setLayoutParams(params);
		pdfOneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each row checks its own link again at click time, and a missing link shows a
				// no-PDF toast.
				if (analytics != null && analytics.getStudyDoc().size() > 0 && analytics.getStudyDoc().get(0).getPdfData().size() > 0 && analytics.getStudyDoc().get(0).getPdfData().get(0).getScheduleUrl() != null) {
					String scheduleUrl = analytics.getStudyDoc().get(0).getPdfData().get(0).getScheduleUrl();
					openPdf(scheduleUrl);
				} else {
					Toast.makeText(activity, getResources().getString(R.string.no_pdf_found), Toast.LENGTH_SHORT).show();
				}
			}
		});
		pdfTwoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (analytics != null && analytics.getStudyDoc().size() > 0 && analytics.getStudyDoc().get(0).getPdfData().size() > 0 && analytics.getStudyDoc().get(0).getPdfData().get(0).getSyllabusUrl() != null) {
					String syllabus = analytics.getStudyDoc().get(0).getPdfData().get(0).getSyllabusUrl();
					openPdf(syllabus);
				} else {
					Toast.makeText(activity, getResources().getString(R.string.no_pdf_found), Toast.LENGTH_SHORT).show();
				}

			}
		});
		ArrayList<GraphDatum> graphData = analytics.getGraphData();
		// The fonts are loaded before configureChart and setChartData, which both apply
		// lightTypeface.
		regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/nunito_regular.ttf");
		lightTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/nunito_light.ttf");
		chart.setOnChartValueSelectedListener(this);
		final ArrayList<String> xVals = new ArrayList<>();
		// Test names in graph order become the x labels, so bar i takes label i.
		for (GraphDatum myVal : graphData) {
			xVals.add(myVal.getTestName());
		}

		BarData bdat = buildChartData(graphData);
		configureChart(xVals);
		setChartData(bdat);
	}

	private void setChartData(BarData data) {
		// Bar width is 0.3 x units, and buildChartData places the bars one unit apart.
		data.setValueTextSize(7f);
		data.setValueTypeface(lightTypeface);

		data.setBarWidth(0.3f);

		// set data
		chart.setFitBars(true);
		chart.setData(data);
		chart.invalidate();
	}

	/**
	 * Makes one bar per graph item, at x equal to its index and with its marks as height; three
	 * tests give bars at 0, 1 and 2.
	 */
	private BarData buildChartData(ArrayList<GraphDatum> graphData) {
		ArrayList<BarEntry> entries = new ArrayList<>();
		for (int i = 0; i < graphData.size(); i++) {
			float val = graphData.get(i).getMarks();
			entries.add(new BarEntry(i, val));
		}

		ChartDataSet<BarEntry> set = new BarDataSet(entries, "Tests marks");
		set.setColor(ContextCompat.getColor(activity, android.R.color.holo_orange_light));
		ArrayList dataSets = new ArrayList<>();
		dataSets.add(set);
		return new BarData(dataSets);
	}

	/**
	 * The x formatter turns an axis value back into a test name by truncating it to int, so it
	 * only handles values from 0 to xVals.size() - 1.
	 */
	private void configureChart(final ArrayList<String> xVals) {

		chart.getDescription().setEnabled(false);
		chart.setDrawValueAboveBar(true);

		// Bars grow upward over 1500 ms.
		chart.animateY(1500);

		XAxis xAxis = chart.getXAxis();
		// One x label per test, drawn under the bars without grid lines.
		xAxis.setLabelCount(xVals.size());
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setValueFormatter(new AxisValueFormatter() {

			@Override
			public String format(float value) {
				return xVals.get((int) value);
			}
		});

		YAxis leftAxis = chart.getAxisLeft();
		leftAxis.setTypeface(lightTypeface);
		// Both y axes show up to 5 labels, start at zero and have top space set to 15; only the
		// left axis keeps grid lines.
		leftAxis.setLabelCount(5, false);
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setSpaceTop(15f);
		leftAxis.setStartAtZero(true);

		YAxis rightAxis = chart.getAxisRight();
		rightAxis.setDrawGridLines(false);
		rightAxis.setTypeface(lightTypeface);
		rightAxis.setLabelCount(5, false);
		rightAxis.setSpaceTop(15f);
		rightAxis.setStartAtZero(true);

		Legend legend = chart.getLegend();
		// The square legend sits below the chart on the left, outside the plot area.
		legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
		legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
		legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
		legend.setDrawInside(false);
		legend.setForm(Legend.LegendForm.SQUARE);
		legend.setFormSize(9f);
		legend.setTextSize(7f);
		legend.setXEntrySpace(4f);
	}

	/**
	 * Opens the single-choice filter with the current flags and quizList. A choice maps to
	 * filterType "1", "2", "3" or "0", keeping only that flag, and cancel resets to "0". Both
	 * paths then call onResume to rebuild the list from page 1 with the new filter.
	 */
	private void showFilterDialog() {
		showSingleFilterDialog(activity, activity.getResources().getString(R.string.filter_tests), filterTaken, filterReleased, filterResume, quizList, activity.getResources().getString(R.string.apply), activity.getResources().getString(R.string.clear), true, new DialogUtils.FilterCallback() {
			@Override
			public void onFilterApplied(boolean filterTaken, boolean filterReleased, boolean filterResume) {
				// Checked in the order taken, released, resume. The single dialog sends at most
				// one true, and unticking the ticked box sends all false, which clears the filter.
				if (filterTaken) {
					ExamPrepLayer2Fragment.this.filterTaken = filterTaken;
					ExamPrepLayer2Fragment.this.filterReleased = false;
					ExamPrepLayer2Fragment.this.filterResume = false;
					filterType = "1";
				} else if (filterReleased) {
					ExamPrepLayer2Fragment.this.filterTaken = filterTaken;
					ExamPrepLayer2Fragment.this.filterReleased = filterReleased;
					ExamPrepLayer2Fragment.this.filterResume = false;
					filterType = "2";
				} else if (filterResume) {
					ExamPrepLayer2Fragment.this.filterTaken = false;
					ExamPrepLayer2Fragment.this.filterReleased = false;
					ExamPrepLayer2Fragment.this.filterResume = filterResume;
					filterType = "3";
				} else {
					ExamPrepLayer2Fragment.this.filterTaken = false;
					ExamPrepLayer2Fragment.this.filterReleased = false;
					ExamPrepLayer2Fragment.this.filterResume = false;
					filterType = "0";
				}
				onResume();
			}
		}, new DialogUtils.CancelCallback() {
			@Override
			public void onCancel() {
				filterTaken = false;
				filterReleased = false;
				filterResume = false;
				filterType = "0";
				onResume();
			}
		});

	}

	/**
	 * A version of the dialog where the three boxes are independent and Apply sends all three
	 * states together. basicModel must hold at least one item, because its first item's set type
	 * picks the labels.
	 */
	public void showMultiFilterDialog(final Context mContext, String title, boolean filterTaken,
									  boolean filterReleased, boolean filterResume, final ArrayList<Quiz_Basic_Info> basicModel, String btnSubmitText,
									  String btnCancelText, boolean flagBlurEnable, final DialogUtils.FilterCallback callback, final DialogUtils.CancelCallback cancelCallback
	) {
		dialog = new Dialog(mContext);
		dialog.setCancelable(flagBlurEnable);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Colour 0 gives the window a transparent background, so only the layout's own drawing
		// shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
		dialog.setContentView(R.layout.dialog_alert_filter);
		TextView titleDialog = (TextView) dialog.findViewById(R.id.titleDialog);
		TextView tv1 = (TextView) dialog.findViewById(R.id.test_takenTV);
		TextView tv2 = (TextView) dialog.findViewById(R.id.released_testTV);
		TextView tv3 = (TextView) dialog.findViewById(R.id.resume_testTV);
		LinearLayout ll1 = (LinearLayout) dialog.findViewById(R.id.test_takenLL);
		LinearLayout ll2 = (LinearLayout) dialog.findViewById(R.id.released_testLL);
		LinearLayout ll3 = (LinearLayout) dialog.findViewById(R.id.resume_testLL);
		TextView s1 = (TextView) dialog.findViewById(R.id.test_taken);
		TextView s2 = (TextView) dialog.findViewById(R.id.released_test);
		TextView s3 = (TextView) dialog.findViewById(R.id.resume_test);
		final AppCompatCheckBox cb1 = (AppCompatCheckBox) dialog.findViewById(R.id.test_takenCB);
		final AppCompatCheckBox cb2 = (AppCompatCheckBox) dialog.findViewById(R.id.released_testCB);
		final AppCompatCheckBox cb3 = (AppCompatCheckBox) dialog.findViewById(R.id.resume_testCB);
		Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);

		if (TextUtils.isEmpty(title)) {
			titleDialog.setVisibility(View.GONE);
		} else {
			titleDialog.setVisibility(View.VISIBLE);
			titleDialog.setText(title);
		}
		btn_cancel.setText(btnCancelText);
		btn_submit.setText(btnSubmitText);
		// Set type "3" hides the third row and uses the sub label strings; the third row's texts
		// are still set.
		if (basicModel.get(0).getSet_type().equalsIgnoreCase("3")) {
			tv1.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.VISIBLE);
			tv3.setVisibility(View.GONE);
			tv1.setText(mContext.getResources().getString(R.string.test_takenT_sub));
			tv2.setText(mContext.getResources().getString(R.string.released_testT_sub));
			tv3.setText(mContext.getResources().getString(R.string.resume_testT_sub));
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.VISIBLE);
			ll3.setVisibility(View.GONE);
			s1.setText(mContext.getResources().getString(R.string.test_taken_sub));
			s2.setText(mContext.getResources().getString(R.string.released_test_sub));
			s3.setText(mContext.getResources().getString(R.string.resume_test_sub));
		} else {
			tv1.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.VISIBLE);
			tv3.setVisibility(View.VISIBLE);
			tv1.setText(mContext.getResources().getString(R.string.test_takenT));
			tv2.setText(mContext.getResources().getString(R.string.released_testT));
			tv3.setText(mContext.getResources().getString(R.string.resume_testT));
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.VISIBLE);
			ll3.setVisibility(View.VISIBLE);
			s1.setText(mContext.getResources().getString(R.string.test_taken));
			s2.setText(mContext.getResources().getString(R.string.released_test));
			s3.setText(mContext.getResources().getString(R.string.resume_test));
		}

		// Each box starts with the state of its own flag, so more than one can start ticked.
		if (filterTaken) {
			cb1.setChecked(true);
		} else {
			cb1.setChecked(false);
		}

		if (filterReleased) {
			cb2.setChecked(true);
		} else {
			cb2.setChecked(false);
		}

		if (filterResume) {
			cb3.setChecked(true);
		} else {
			cb3.setChecked(false);
		}
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
				} catch (Exception s) {
					AppUtils.logError(s, new StringBuilder("").append("makeDialog: "));
				}
				if (callback != null) {
					callback.onFilterApplied(cb1.isChecked(), cb2.isChecked(), cb3.isChecked());
				}
			}
		});
		// Clear unticks the boxes and calls cancelCallback, but leaves this dialog open.
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cb1.setChecked(false);
				cb2.setChecked(false);
				cb3.setChecked(false);
				if (cancelCallback != null) {
					cancelCallback.onCancel();
				}
			}
		});
		// A failure to show the dialog is logged instead of thrown.
		try {
			dialog.show();
		} catch (Exception s) {
			AppUtils.logError(s, new StringBuilder("").append("makeDialog: "));
		}
	}

	/**
	 * Uses the same layout as showMultiFilterDialog, but hides the Apply row, and each box applies
	 * itself as soon as it is tapped. Unlike the multi version, a null or empty basicModel falls
	 * back to the three-row labels.
	 */
	public void showSingleFilterDialog(final Context mContext, String title, boolean filterTaken,
									   boolean filterReleased, boolean filterResume, final ArrayList<Quiz_Basic_Info> basicModel, String btnSubmitText,
									   String btnCancelText, boolean flagBlurEnable, final DialogUtils.FilterCallback callback, final DialogUtils.CancelCallback cancelCallback
	) {
		// Stored in the dialog field, replacing any earlier one, so onResume dismisses the latest.
		dialog = new Dialog(mContext);
		dialog.setCancelable(flagBlurEnable);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
		dialog.setContentView(R.layout.dialog_alert_filter);
		TextView titleDialog = (TextView) dialog.findViewById(R.id.titleDialog);
		TextView tv1 = (TextView) dialog.findViewById(R.id.test_takenTV);
		TextView tv2 = (TextView) dialog.findViewById(R.id.released_testTV);
		TextView tv3 = (TextView) dialog.findViewById(R.id.resume_testTV);
		LinearLayout ll1 = (LinearLayout) dialog.findViewById(R.id.test_takenLL);
		LinearLayout ll2 = (LinearLayout) dialog.findViewById(R.id.released_testLL);
		LinearLayout ll3 = (LinearLayout) dialog.findViewById(R.id.resume_testLL);
		TextView s1 = (TextView) dialog.findViewById(R.id.test_taken);
		TextView s2 = (TextView) dialog.findViewById(R.id.released_test);
		TextView s3 = (TextView) dialog.findViewById(R.id.resume_test);
		final AppCompatCheckBox cb1 = (AppCompatCheckBox) dialog.findViewById(R.id.test_takenCB);
		final AppCompatCheckBox cb2 = (AppCompatCheckBox) dialog.findViewById(R.id.released_testCB);
		final AppCompatCheckBox cb3 = (AppCompatCheckBox) dialog.findViewById(R.id.resume_testCB);
		Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		Button btn_submit = (Button) dialog.findViewById(R.id.btn_submit);
		RelativeLayout submitRL = (RelativeLayout) dialog.findViewById(R.id.submitRL);
		submitRL.setVisibility(View.GONE);

		if (TextUtils.isEmpty(title)) {
			titleDialog.setVisibility(View.GONE);
		} else {
			titleDialog.setVisibility(View.VISIBLE);
			titleDialog.setText(title);
		}
		btn_cancel.setText(btnCancelText);
		btn_submit.setText(btnSubmitText);
		boolean flagType3 = false;
		if (basicModel != null && basicModel.size() > 0 && basicModel.get(0).getSet_type().equalsIgnoreCase("3")) {
			flagType3 = true;
		}
		if (flagType3) {
			tv1.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.VISIBLE);
			tv3.setVisibility(View.GONE);
			tv1.setText(mContext.getResources().getString(R.string.test_takenT_sub));
			tv2.setText(mContext.getResources().getString(R.string.released_testT_sub));
			tv3.setText(mContext.getResources().getString(R.string.resume_testT_sub));
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.VISIBLE);
			ll3.setVisibility(View.GONE);
			s1.setText(mContext.getResources().getString(R.string.test_taken_sub));
			s2.setText(mContext.getResources().getString(R.string.released_test_sub));
			s3.setText(mContext.getResources().getString(R.string.resume_test_sub));
		} else {
			tv1.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.VISIBLE);
			tv3.setVisibility(View.VISIBLE);
			tv1.setText(mContext.getResources().getString(R.string.test_takenT));
			tv2.setText(mContext.getResources().getString(R.string.released_testT));
			tv3.setText(mContext.getResources().getString(R.string.resume_testT));
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.VISIBLE);
			ll3.setVisibility(View.VISIBLE);
			s1.setText(mContext.getResources().getString(R.string.test_taken));
			s2.setText(mContext.getResources().getString(R.string.released_test));
			s3.setText(mContext.getResources().getString(R.string.resume_test));
		}

		// At most one box starts ticked: the first true flag in the order taken, released, resume.
		if (filterTaken) {
			cb1.setChecked(true);
			cb2.setChecked(false);
			cb3.setChecked(false);
		} else if (filterReleased) {
			cb1.setChecked(false);
			cb2.setChecked(true);
			cb3.setChecked(false);
		} else if (filterResume) {
			cb1.setChecked(false);
			cb2.setChecked(false);
			cb3.setChecked(true);
		} else {
			cb1.setChecked(false);
			cb2.setChecked(false);
			cb3.setChecked(false);
		}

		// A tap dismisses the dialog and reports only this box's new state; for example, tapping a
		// ticked box reports false, and showFilterDialog then clears the filter.
		cb1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
				} catch (Exception s) {
					AppUtils.logError(s, new StringBuilder("").append("makeDialog: "));
				}
				if (callback != null) {
					callback.onFilterApplied(cb1.isChecked(), false, false);
				}
			}
		});
		cb2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
				} catch (Exception s) {
					AppUtils.logError(s, new StringBuilder("").append("makeDialog: "));
				}
				if (callback != null) {
					callback.onFilterApplied(false, cb2.isChecked(), false);
				}
			}
		});
		cb3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
				} catch (Exception s) {
					AppUtils.logError(s, new StringBuilder("").append("makeDialog: "));
				}
				if (callback != null) {
					callback.onFilterApplied(false, false, cb3.isChecked());
				}
			}
		});
		// Cancel dismisses the dialog before calling cancelCallback, which resets the filters and
		// reloads.
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					dialog.dismiss();
				} catch (Exception s) {
					AppUtils.logError(s, new StringBuilder("").append("makeDialog: "));
				}
				if (cancelCallback != null) {
					cancelCallback.onCancel();
				}
			}
		});
		// A failure to show the dialog is logged instead of thrown, as in the multi version.
		try {
			dialog.show();
		} catch (Exception s) {
			AppUtils.logError(s, new StringBuilder("").append("makeDialog: "));
		}
	}
}

/*
 * Shows a list of videos in a RecyclerView. When layout_type is 1, position 0 becomes an
 * auto-scrolling slider and every other position becomes a clickable video row. Both holder types
 * read the adapter's shared videos list and layout_type. In the slider, bindSlides collects
 * slides, then setupSlider installs the pager adapter and starts auto-scroll. startAutoScroll must
 * run before anything posts to the handler, because it creates the handler and runnable. An
 * attach-state listener pauses scrolling while the slider is off screen and resumes it when the
 * slider returns.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renrolix.academy.app.ImageSlider.CirclePageIndicator;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.video.Activity.Video_Detail_IBT;

import app.anim.AppUtils;
import app.ui.helpers.ViewUtils;
import app.slider.SliderPagerAdapter;
import app.anim.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class SliderVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<Video> videos;
    public Activity activity;

    /**
     * Read by getItemViewType, updateVideo and bindSlides; any value other than 1 yields plain
     * rows only, with no slider.
     */
    public int layout_type; // 1 => header layout

    /**
     * Goes first in the slides whenever non-null, whatever its featured or new flags.
     */
    public Video headerVideo;

    public SliderVideoListAdapter(ArrayList<Video> videos, Activity activity, int layout_type, Video headerVideo) {
        this.videos = videos;
        this.activity = activity;
        this.layout_type = layout_type;
        this.headerVideo = headerVideo;

    }

    /**
     * Only swaps the reference and does not notify, so the list keeps showing old rows until a
     * notify call follows.
     */
    public void setVideos(ArrayList<Video> videos) {
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        // In header mode the element at index 0 still counts, because the slider occupies that
        // position and that element is never shown as a row.
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 in header mode gets type 1; for example, layout_type 1 at position 3, or
        // layout_type 0 at position 0, both give 0.
        if (layout_type == 1) {
            if (position == 0) {
                return 1;
            } else
                return 0;
        } else
            return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Chooses by holder class rather than by view type; the slider ignores the position and
        // builds its content from the whole list.
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).bindVideo(videos.get(position));
        } else {
            ((SliderViewHolder) holder).bindSlides();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = AppUtils.inflate(parent, R.layout.single_row_slider_video, parent, false);
            return new SliderViewHolder(view);
        } else {
            View view = AppUtils.inflate(parent, R.layout.video_fragment_item, parent, false);
            return new VideoViewHolder(view);
        }
    }

    /**
     * Replaces the first entry whose id matches and rebinds just that row; a null video is
     * ignored. The slider is not rebuilt, so a changed slide keeps its old data until position 0
     * is bound again.
     */
    public void updateVideo(Video video) {
        int startIndex;
        // Starts at 1 in header mode because index 0 belongs to the slider, not to a row.
        if (layout_type == 1) startIndex = 1;
        else startIndex = 0;

        if (video != null) {
            for (int i = startIndex; i < videos.size(); i++) {
                if (videos.get(i).getId().equals(video.getId())) {
                    videos.set(i, video);
                    notifyItemChanged(i, video);
                    // Pushes the index past the end so the loop stops after the first match.
                    i = videos.size();
                }

            }
        }
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, descriptionView, viewsView, dateView;
        public ImageView thumbnailView;
        public RelativeLayout itemLayout;

        public VideoViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.title);
            descriptionView = (TextView) view.findViewById(R.id.description);
            viewsView = (TextView) view.findViewById(R.id.views);
            dateView = (TextView) view.findViewById(R.id.date);
            thumbnailView = (ImageView) view.findViewById(R.id.video_image);
            itemLayout = (RelativeLayout) view.findViewById(R.id.videoitemRL);
        }

        /**
         * Sets the click listener again on every bind, so a recycled row always opens the detail
         * screen for the video it currently shows, with that video as "data" and "video" as
         * "type".
         */
        public void bindVideo(Video video) {

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, Video_Detail_IBT.class);
                    intent.putExtra("data", video);
                    intent.putExtra("type", "video");
                    activity.startActivity(intent);
                }
            });
            titleView.setText(video.getVideo_title());
            descriptionView.setText(video.getVideo_desc());

            // Creation time is parsed as a long; a formatted "0 minutes ago" is shown as "Just
            // Now". When it is empty, the date view keeps whatever text the recycled view already
            // had.
            if (!TextUtils.isEmpty(video.getCreation_time()))
                dateView.setText(ViewUtils.formatDefaultDate(Long.parseLong(video.getCreation_time())).equals("0 minutes ago") ? "Just Now" : ViewUtils.formatDefaultDate(Long.parseLong(video.getCreation_time())));
            // Overwrites the description set above, so the row ends up showing the author name.
            descriptionView.setText(video.getAuthor_name());
            if (!TextUtils.isEmpty(video.getViews())) {
                // Counts "0" and "1" get the singular label: "1" gives "1 View", "12" gives "12
                // Views". An empty count leaves the previous text in place.
                if (video.getViews().equals("0") || video.getViews().equals("1"))
                    viewsView.setText(video.getViews() + " View");
                else
                    viewsView.setText(video.getViews() + " Views");
            }
            AppUtils2.loadImage(activity, video.getThumbnail_url(), activity.getDrawable(R.mipmap.play), thumbnailView);
        }
    }

    public class SliderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, descriptionView, viewsView, dateView;
        public ImageView thumbnailView;
        public ViewPager viewPager;
        /**
         * Delay before the first advance after setup or re-attach; ANIM_VIEWPAGER_DELAY_USER_VIEW
         * is the longer pause after the user lifts a finger, and the runnable itself then repeats
         * every 6000 ms.
         */
        public static final long ANIM_VIEWPAGER_DELAY = 5000;
        public static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 10000;
        /**
         * Set on the first move event and cleared on finger up; while it is true, the runnable
         * neither advances nor reschedules itself.
         */
        public boolean userTouching = false;
        public List<Video> slides = new ArrayList<>();
        public SliderPagerAdapter sliderAdapter;
        public CirclePageIndicator pageIndicator;
        public FrameLayout flipperLayout;
        public Handler handler;
        /**
         * Created together with handler by startAutoScroll; both stay null until setupSlider runs
         * with at least one slide.
         */
        public Runnable animateViewPager;
        public int slideIndex;
        /**
         * Kept as a single instance so setupSlider can remove it before adding it, which stops
         * listeners from piling up across rebinds.
         */
        private final SliderPageListener pageListener = new SliderPageListener();

        public SliderViewHolder(View view) {
            super(view);
            viewPager = (ViewPager) view.findViewById(R.id.view_pager);
            pageIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
            titleView = (TextView) view.findViewById(R.id.title);
            descriptionView = (TextView) view.findViewById(R.id.description);
            viewsView = (TextView) view.findViewById(R.id.views);
            dateView = (TextView) view.findViewById(R.id.uploaddate);
            flipperLayout = (FrameLayout) view.findViewById(R.id.flipperFL);
            thumbnailView = (ImageView) view.findViewById(R.id.video_image);
            // Reposting after removeCallbacks keeps exactly one pending advance when a recycled
            // slider reattaches; detaching cancels it so an off-screen pager is not driven.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (handler != null && slides.size() > 0) {
                        handler.removeCallbacks(animateViewPager);
                        handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (handler != null) {
                        handler.removeCallbacks(animateViewPager);
                    }
                }
            });
        }

        /**
         * Rebuilds slides on every bind, and only in header mode. Index 0 is skipped, and entries
         * with an empty id are dropped. For example, with a non-null header and videos [x, A
         * featured, B neither, C new], the slides become [header, A, C].
         */
        public void bindSlides() {
            slides = new ArrayList<>();
            if (layout_type == 1) {
                if (headerVideo != null)
                    slides.add(0, headerVideo);
                for (int i = 1; i < videos.size(); i++) {
                    if (!TextUtils.isEmpty(videos.get(i).getId())) {
                        if (videos.get(i).getFeatured().equals("1") || videos.get(i).getIs_new().equals("1")) {
                            slides.add(videos.get(i));
                        }
                    }
                }
                setupSlider();
                viewPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Stops the parent RecyclerView from stealing horizontal swipes; returning
                        // false still lets the ViewPager handle the event itself.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_MOVE:
                                if (handler != null && !userTouching) {
                                    userTouching = true;
                                    handler.removeCallbacks(animateViewPager);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                // Returns before touching handler, which is never created when
                                // there were no slides.
                                if (slides == null || slides.size() == 0) return false;
                                userTouching = false;
                                handler.removeCallbacks(animateViewPager);
                                // Replaces the handler and runnable, then waits the longer
                                // user-view delay before the next automatic advance.
                                startAutoScroll(slides.size());
                                handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY_USER_VIEW);
                                break;

                        }

                        return false;
                    }
                });
            }

        }

        /**
         * Cancels any pending advance on the old handler, then builds a new handler and runnable
         * that capture size. Nothing is posted here, so callers must postDelayed afterwards. With
         * size 3 the pages go 0, 1, 2, then jump back to 0 without animation.
         */
        public void startAutoScroll(int size) {
            if (handler != null) {
                handler.removeCallbacks(animateViewPager);
            }
            handler = new Handler();
            animateViewPager = new Runnable() {
                public void run() {
                    if (!userTouching) {
                        if (viewPager.getCurrentItem() == size - 1) {
                            viewPager.setCurrentItem(0);
                        } else {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                        }
                        // Reschedules itself, so one post keeps the slider cycling until
                        // userTouching stops the chain or the view detaches.
                        handler.postDelayed(animateViewPager, 6000);

                    }
                }
            };
        }

        /**
         * With no slides it hides the slider area and never creates a handler. Otherwise it must
         * call startAutoScroll before postDelayed, since that call is what creates handler.
         */
        public void setupSlider() {

            if (slides.size() > 0) {
                flipperLayout.setVisibility(View.VISIBLE);
                sliderAdapter = new SliderPagerAdapter(activity, slides, activity);
                viewPager.setAdapter(sliderAdapter);
                pageIndicator.setViewPager(viewPager);
                final int count = slides.size();
                // The labels start from the slide at the pager's current item, read right after
                // the adapter is set.
                Video slide = slides.get(viewPager.getCurrentItem());
                startAutoScroll(count);
                handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);

                viewPager.removeOnPageChangeListener(pageListener);
                viewPager.addOnPageChangeListener(pageListener);
                pageIndicator.setOnPageChangeListener(pageListener);


                // Live slides show the title twice and blank the views and date, since both
                // branches of the count check set empty text. Other slides use the same
                // singular/plural and "Just Now" rules as the rows.
                if (slide.getVideo_type().equalsIgnoreCase("live")) {
                    titleView.setText(slide.getVideo_title());
                    if (slide.getViews().equals("0") || slide.getViews().equals("1"))
                        viewsView.setText("");
                    else
                        viewsView.setText("");
                    dateView.setText("");
                    descriptionView.setText(slide.getVideo_title());
                } else {
                    titleView.setText(slide.getVideo_title());
                    if (slide.getViews().equals("0") || slide.getViews().equals("1"))
                        viewsView.setText(slide.getViews() + " View");
                    else
                        viewsView.setText(slide.getViews() + " Views");

                    String date = ViewUtils.formatDefaultDate(Long.parseLong(slide.getCreation_time())).equals("0 minutes ago") ? "Just Now" : ViewUtils.formatDefaultDate(Long.parseLong(slide.getCreation_time()));

                    dateView.setText(date.toString());
                    descriptionView.setText(slide.getVideo_desc());
                }
            } else {
                flipperLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Keeps the labels below the pager in step with the selected slide, but only for page 0.
         */
        public class SliderPageListener implements ViewPager.OnPageChangeListener {
            public SliderPageListener() {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Labels refresh only when page 0 is selected, so pages 1 and later keep showing
                // the first slide's text. The slide is read from getCurrentItem rather than from
                // position.
                if (position == 0) {
                    if (slides != null && slides.size() > 0) {
                        Video slide = slides.get(viewPager.getCurrentItem());
                        if (slide.getVideo_type().equalsIgnoreCase("live")) {
                            titleView.setText(slide.getVideo_title());
                            if (slide.getViews().equals("0") || slide.getViews().equals("1"))
                                viewsView.setText("");
                            else
                                viewsView.setText("");
                            dateView.setText("");
                            descriptionView.setText(slide.getVideo_title());
                        } else {
                            titleView.setText(slide.getVideo_title());
                            descriptionView.setText(slide.getVideo_desc());
                            String date = ViewUtils.formatDefaultDate(Long.parseLong(slide.getCreation_time())).equals("0 minutes ago") ? "Just Now" : ViewUtils.formatDefaultDate(Long.parseLong(slide.getCreation_time()));

                            dateView.setText(date);
                            if (slide.getViews().equals("0") || slide.getViews().equals("1"))
                                viewsView.setText(slide.getViews() + " View");
                            else
                                viewsView.setText(slide.getViews() + " Views");
                        }
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }
    }
}

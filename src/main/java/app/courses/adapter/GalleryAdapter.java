/*
 * Shows a post's files as swipeable pages, one image per entry in the files list. Each page is
 * inflated, added to the pager container and returned as its own key. Loading waits until the page
 * has been laid out, then downloads the bitmap with Ion, sizes the view to match the image's
 * aspect ratio and calls the onImageHeightChanged hook. Tapping a page opens a full-screen viewer
 * or the post itself, depending on the host activity and post type. Destroying a page clears its
 * image request and detaches drawable callbacks throughout its view tree.
 */
package app.courses.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.renrolix.academy.app.Feeds.Activity.ImageViewActivity;
import com.renrolix.academy.app.Feeds.Activity.PostActivity;
import com.renrolix.academy.app.Model.PostFile;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import app.anim.AppUtils2;

import java.util.ArrayList;

public class GalleryAdapter extends PagerAdapter {


    public static final String TAG = "GalleryAdapter";

    /**
     * Backs the pages; a null list yields zero pages.
     */
    public ArrayList<PostFile> files;
    public final LayoutInflater mLayoutInflater;
    public View.OnClickListener mOnItemClickListener;
    public Context context;
    public PostResponse postResponse;
    /**
     * Shared by all pages: each page's posted runnable overwrites it, so it holds the width of
     * whichever page was laid out most recently.
     */
    public int imageWidth;


    public GalleryAdapter(Context context, ArrayList<PostFile> files, PostResponse postResponse) {
        this.context = context;
        this.postResponse = postResponse;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.files = files;
    }

    @Override
    public int getCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works by identity because instantiateItem returns the page view itself as the key
        // object.
        return view == object;
    }


    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = mLayoutInflater.inflate(R.layout.single_row_image, container, false);
        final ImageView imageView = (ImageView) view.findViewById(R.id.imageIV);

        // Before layout, getWidth returns 0, so the load is posted to run after the container has
        // measured the page; loadImage then reads the real width.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageWidth = imageView.getWidth();
                // The index is looked up when the runnable runs, so files must still contain that
                // position at that moment.
                loadThumbnail(GalleryAdapter.this, imageView, files.get(position).getLink());
            }
        });


        // The pager expects the page to be attached to the container before it is returned.
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity for this cast. The viewer opens only inside
                // PostActivity, and only for post types other than the three listed; every other
                // case goes to openPost with "comment".
                if (((Activity) context) instanceof PostActivity && (!postResponse.getPost_type().equals("user_post_type_vocab") &&
                        !postResponse.getPost_type().equals("user_post_type_current_affair") &&
                        !postResponse.getPost_type().equals("user_post_type_article"))) {
                    Intent i = new Intent(context, ImageViewActivity.class);
                    i.putExtra("position", position);
                    // The whole list goes through the Serializable putExtra overload, together
                    // with the tapped index, so the viewer can start at that image; PostFile
                    // elements must therefore be serializable.
                    i.putExtra("images", files);
                    context.startActivity(i);
                } else {
                    AppUtils2.openPost((Activity) context, postResponse, "comment");
                }
            }
        });
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // Any exception here, such as a key that is not a View, is swallowed.
            container.removeView((View) object);
            Glide.with(context).clear(((View) object).<View>findViewById(R.id.imageIV));
            recycleView((View) object);
        } catch (Exception e) {
        }
    }

    /**
     * Walks the tree depth-first, detaching each background drawable's callback so the drawable no
     * longer points back at its view. Each ViewGroup is emptied only after its children have been
     * visited.
     */
    public void recycleView(View v) {
        if (v.getBackground() != null) {
            v.getBackground().setCallback(null);
        }
        if (!(v instanceof ViewGroup)) {
            return;
        }
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            recycleView(((ViewGroup) v).getChildAt(i));
        }
        ((ViewGroup) v).removeAllViews();
    }

    /**
     * Load image and scale the view to the image's aspect ratio
     *
     * @param imageView image view to load the image into
     * @param image     image url
     */
    private void loadImage(final ImageView imageView, String image) {

        // With a null URL nothing is requested, and the page stays blank.
        if (image != null) {

            Ion.with(imageView.getContext()).load(image)
                    .asBitmap()
                    .setCallback(new FutureCallback<Bitmap>() {
                        @Override
                        public void onCompleted(Exception e, Bitmap result) {
                            // On failure the callback does nothing. Example: a 800x600 bitmap in a
                            // 400px-wide view gives ratio 0.5, so the height becomes
                            // round(600*0.5)=300 and the view becomes 400x300. A zero-width view
                            // gives a height of 0.
                            if (e == null) {
                                int originalImageHeight = result.getHeight();
                                int originalImageWidth = result.getWidth();
                                int parentWidth = imageView.getWidth();
                                float ratio = (float) parentWidth / originalImageWidth;
                                int scaledImageHeight = Math.round(originalImageHeight * ratio);
                                ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                                        FrameLayout.LayoutParams.WRAP_CONTENT);
                                imageView.setLayoutParams(layoutParams);
                                imageView.getLayoutParams().width = parentWidth;
                                imageView.getLayoutParams().height = scaledImageHeight;
                                // The hook runs before the bitmap is shown, so a subclass can
                                // resize the pager to fit first.
                                onImageHeightChanged(scaledImageHeight);
                                imageView.setImageBitmap(result);
                            }
                        }
                    });

        }
    }

    /**
     * Static entry point that reaches the private loader through an explicit adapter instance.
     */
    public static void loadThumbnail(GalleryAdapter galleryAdapter, ImageView imageView, String thumbnail) {
        galleryAdapter.loadImage(imageView, thumbnail);
    }

    /**
     * Does nothing here; subclasses override it to react to a page's scaled height.
     */
    public void onImageHeightChanged(int scaledImageHeight) {

    }
}

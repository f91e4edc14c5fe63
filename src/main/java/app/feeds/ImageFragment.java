/*
 * Shows one zoomable image as a ViewPager page, loaded from the URL passed to newInstance.
 */
package app.feeds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renrolix.academy.app.CustomViews.TouchImageView;
import com.renrolix.academy.app.R;

import app.anim.AppUtils2;

public class ImageFragment extends Fragment {
    public ViewPager viewPager;
    public String imageUrl;
    public TouchImageView imageView;

    public ImageFragment() {
        // Required empty public constructor
    }


    /**
     * Stores the URL under "image", which onCreate reads back.
     */
    public static ImageFragment newInstance(String imageUrl) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("image", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, imageUrl stays null and is passed to the loader as is.
        if (getArguments() != null) {
            imageUrl = getArguments().getString("image");

        }
    }

    /**
     * The container is cast to ViewPager, so this fragment must be added directly as a ViewPager
     * page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        viewPager = (ViewPager) container;
        return inflater.inflate(R.layout.fragment_blank, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageView = view.findViewById(R.id.imageIV);


        // Loads imageUrl into the TouchImageView and passes the thumbnail placeholder drawable to
        // the loader.
        AppUtils2.loadImage(getActivity(),
                imageUrl, getActivity().getResources().getDrawable(R.mipmap.thumbnail_placeholder), imageView);


    }
}

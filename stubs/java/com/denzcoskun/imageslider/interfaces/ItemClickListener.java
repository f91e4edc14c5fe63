// Stand-in for the ImageSlideshow library's click listener (com.denzcoskun.imageslider.interfaces),
// which no registry serves: told the position of the slide that was tapped.
package com.denzcoskun.imageslider.interfaces;

public interface ItemClickListener {
    void onItemSelected(int position);
}

/*
 * Shows image files as reorderable rows, each with a downscaled thumbnail and the file name.
 * Touching down on a thumbnail starts a drag through the DragStartListener. ItemTouchCallback then
 * reports moves back to onItemMove, which reorders arrayList in place. It reports selection and
 * release to onItemSelected and onItemClear, which shade and unshade the name. Tapping the card
 * calls the Context, which must implement ItemClickListener, with the row position.
 */
package app.reorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.R;

import app.anim.AppUtils;
import com.vincent.filepicker.filter.entity.ImageFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ReorderAdapter extends RecyclerView.Adapter<ReorderAdapter.ReorderViewHolder> implements ItemTouchCallback.ItemTouchAdapter {

    public Context context;
    public RecyclerView recyclerView;
    public ArrayList<ImageFile> arrayList;
    public ItemClickListener itemClickListener;
    public final DragStartListener mStartDragListener;

    public ReorderAdapter(Context context, ArrayList<ImageFile> arrayList, RecyclerView recyclerView, DragStartListener dragStartListener) {
        this.context = context;
        this.arrayList = arrayList;
        this.recyclerView=recyclerView;
        this.mStartDragListener = dragStartListener;
    }

    @Override
    public ReorderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppUtils.inflate(parent,R.layout.list_items,parent,false);
        return new ReorderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReorderViewHolder holder, final int position) {
        String path = arrayList.get(position).getPath();
        File file = new File(path);
        String fileName = file.getName();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 decodes a quarter of the width and height, about a sixteenth of the
        // pixels, so a 4000x3000 photo loads as 1000x750. decodeFile returns null for a missing or
        // undecodable file, which leaves the image view empty.
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeFile(path,options);
        holder.imageView.setImageBitmap(bitmap);
        holder.fileNameText.setText(fileName);
        holder.logoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Context is cast on each tap. A Context that does not implement
                // ItemClickListener makes this cast throw, and the null check only covers a null
                // context.
                itemClickListener = (ItemClickListener) context;

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, recyclerView);
                }
            }
        });

        holder.imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so other handlers still receive it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartDragListener.onStartDrag(holder);
                }
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ReorderViewHolder extends RecyclerView.ViewHolder {

        public TextView fileNameText;
        public ImageView imageView;
        public CardView logoButton;

        public ReorderViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            logoButton = itemView.findViewById(R.id.logo_btn);
            fileNameText = itemView.findViewById(R.id.file_name);

        }
    }

    public void removeItem(int position) {
        arrayList.remove(position);
        notifyItemRemoved(position);
        // Rows from position onward are refreshed, so their click listeners are rebound with their
        // new positions.
        notifyItemRangeChanged(position, arrayList.size());

        // The RecyclerView is hidden once its last item is removed.
        if (arrayList.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps carry the item one step at a time: moving 1 to 3 swaps (1,2) then (2,3),
        // so the item lands at 3 and the former items 2 and 3 shift to 1 and 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(arrayList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(arrayList, i, i - 1);
            }
        }

        notifyItemMoved(fromPosition,toPosition);
        // Every row is rebound after a move, so the position that each click listener captured in
        // onBindViewHolder matches the new order.
        notifyDataSetChanged();
    }

    @Override
    public void onItemClear(ReorderViewHolder myViewHolder) {
        myViewHolder.fileNameText.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onItemSelected(ReorderViewHolder myViewHolder) {
        myViewHolder.fileNameText.setBackgroundColor(Color.LTGRAY);
    }
}

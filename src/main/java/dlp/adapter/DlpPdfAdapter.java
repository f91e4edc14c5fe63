/*
 * Lists PDF documents as rows with a title and a tappable label that opens the document. Each bind
 * attaches a new click listener that captures that position's DLPSubItemsDetails, so a recycled
 * row always opens its current item. The URL is checked when the tap happens. An empty URL only
 * shows a toast and never reaches AppUtils2.openPdf.
 */
package dlp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.DLP.Models.DLPSubItemsDetails;
import com.renrolix.academy.app.R;

import app.anim.AppUtils;
import app.anim.AppUtils2;

import java.util.ArrayList;

public class DlpPdfAdapter extends RecyclerView.Adapter<DlpPdfAdapter.DlpPdfViewHolder> {
    public Context context;
    public ArrayList<DLPSubItemsDetails> pdfList;
    public DlpPdfAdapter(Context context,ArrayList<DLPSubItemsDetails> list) {
        this.context=context;
        this.pdfList=list;
    }
    @NonNull
    @Override
    public DlpPdfViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DlpPdfViewHolder(AppUtils.inflate(parent, R.layout.dlp_pdf_item_adapter, parent, false));
    }

    @Override
    public int getItemCount() {
        return pdfList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DlpPdfViewHolder holder, final int position) {

        // Declared final so the anonymous click listener below can capture it.
        final DLPSubItemsDetails item = pdfList.get(position);

        holder.titleView.setText(item.getTitle());
        holder.pdfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for both null and a zero-length string, so either case
                // ends at the toast.
                if(TextUtils.isEmpty(item.getFileUrl())) {
                    Toast.makeText(context, "No File Found!", Toast.LENGTH_SHORT).show();
                }
                else {
                    String slashdates = item.getFileUrl();
                    AppUtils2.openPdf(context, item.getTitle(), slashdates, true);
                }

            }
        });

    }

    public class DlpPdfViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view that super(itemView) stores in the inherited itemView field.
         */
        public final View itemView;
        public TextView titleView;public TextView pdfView;
        public DlpPdfViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView=itemView.findViewById(R.id.dlpPDFTV);
            pdfView =  itemView.findViewById(R.id.pdf_view_TV);
        }
    }
}

/*
 * Lists course PDFs by title, each with a view button whose click decides how the PDF is opened.
 * An empty URL shows a toast. A downloadable PDF opens straight from its stored URL. Otherwise the
 * adapter asks the server for a link: it encrypts a JSON request, sends it through Retrofit,
 * decrypts the reply and opens the returned link. A shared loading dialog stays on screen until
 * that call succeeds or fails.
 */
package app.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Model.CoursePDF;
import com.renrolix.academy.app.Model.PoJoModel.RequestThreePOJO;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.retrofit.WebInterface;

import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.anim.CryptoUtils;
import app.anim.DialogUtils;
import app.course.curriculum.LoadingDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.gson.Gson;

public class PdfAdapter  extends RecyclerView.Adapter<PdfAdapter.PdfViewHolder>{

    public List<CoursePDF> pdfs;
    public Context context;
    /**
     * Replaced on each link request and dismissed in both Retrofit callbacks. A second tap before
     * the first reply reassigns it, so the earlier dialog is no longer referenced.
     */
    public LoadingDialog progressDialog;

    public PdfAdapter(Context context, List<CoursePDF> pdfs) {
        this.context = context;
        this.pdfs = pdfs;
    }

    @Override
    public PdfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dlp_pdf_item_adapter, parent, false);
        return new PdfViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PdfViewHolder holder, int position) {
        final CoursePDF pdf = pdfs.get(position);
        holder.pdfTitle.setText(pdf.getPdfTitle());
        holder.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and "" as missing, so neither reaches the
                // open or request paths.
                if(TextUtils.isEmpty(pdf.getPdfUrl())){
                    Toast.makeText(context, "No PDF Found!", Toast.LENGTH_SHORT).show();
                }else{
                    // Compared case-insensitively, so "1" is the only downloadable value. Direct
                    // opening passes true to openPdf, while the server-link path passes false.
                    if (pdf.getIs_downloadable().equalsIgnoreCase("1")) {
                        AppUtils2.openPdf(context, pdf.getPdfTitle(), pdf.getPdfUrl(), true);

                    } else {

                        // The stored URL is sent as the entry id of the link request, not opened
                        // itself.
                        requestPdfLink(pdf.getPdfTitle(), pdf.getPdfUrl());
                    }
                }
            }
        });
    }

    /**
     * Sends an asynchronous link request and opens the PDF from the callback. The method returns
     * before any reply arrives.
     */
    private void requestPdfLink(String name, String entery_id) {

// When offline, no dialog is shown and no request is made; only the retry toast appears.
if(AppUtils2.isNetworkAvailable(context)){
    progressDialog = new LoadingDialog(context);
    progressDialog.show();
    WebInterface webInterface= MakeMyExam.getRetrofit().create(WebInterface.class);
    // The request carries the entry id, the stored user "id", the fixed type "video_pdf" and the
    // stored "tile_id"; missing preference values go out as whatever getString returns for them.
    RequestThreePOJO requestVideoLinkObjectV2 = new RequestThreePOJO(entery_id , AppPreferences.getInstance().getString("id"), "video_pdf", AppPreferences.getInstance().getString("tile_id"));
    // The Gson JSON of the request is encrypted before sending, and the reply is decrypted below.
    Call<String> call = webInterface.API_REQUEST_VIDEO_LINK_V2(CryptoUtils.encrypt(new Gson().toJson(requestVideoLinkObjectV2)));
    call.enqueue(new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            // Dismissed first, so the dialog closes whatever the body holds. A null body then ends
            // the callback without any message.
            progressDialog.dismiss();
            if (response.body()!= null) {
                String responceStr;
                // fall back to the plain body if decryption fails
                try {
                    responceStr = CryptoUtils.decrypt(response.body(), CryptoUtils.getKey(), CryptoUtils.getIv());
                } catch (Exception e) {
                    responceStr = response.body();
                }
                try {
                    JSONObject jObj = new JSONObject(responceStr);
                    // status is compared as the string "true", so a boolean true becomes "true"
                    // through optString and also passes.
                    if (jObj.optString("status").equals("true")) {
                        String URL = jObj.optJSONObject("data").optString("link");
                        AppUtils2.openPdf(context, name, URL, false);
                    } else {
                        // On any other status, the server's auth_code and message go to the error
                        // dialog.
                        DialogUtils.showErrorDialog(context, jObj.optString("auth_code"), jObj.optString("message"), false);
                    }
                } catch(JSONException jse){
                    jse.printStackTrace();
                    Toast.makeText(context, "No PDF Found!", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            progressDialog.dismiss();
            // Network or conversion failures show the Throwable's own message as a short toast.
            Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();

        }
    });
}else{
    Toast.makeText(context, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
}

    }

    @Override
    public int getItemCount() {
        return pdfs.size();
    }

    public class PdfViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;

        public TextView pdfTitle, viewButton;

        public PdfViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            pdfTitle =  itemView.findViewById(R.id.dlpPDFTV);
            viewButton = itemView.findViewById(R.id.pdf_view_TV);
        }
    }
}

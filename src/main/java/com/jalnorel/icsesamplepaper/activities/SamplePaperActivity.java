/*
 * Lists the sample papers for the subject saved in preferences and opens a tapped paper as a PDF.
 * If no copy is cached on external storage, it downloads the paper there first. onCreate sends the
 * list request, and onResponse fills the ListView and attaches the click handler. That handler
 * reports progress with a second request, sets read, and then either calls view on the cached file
 * or starts DownloadFile. DownloadFile hands its outcome back through hasLink, downloaded and
 * finalPath, which its onPostExecute reads before calling view. onResume shows the rate prompt
 * once read is true.
 */
package com.jalnorel.icsesamplepaper.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.extensions.EntityRequest;
import com.jalnorel.icsesamplepaper.R;
import com.jalnorel.icsesamplepaper.helper.Attributes;
import com.jalnorel.icsesamplepaper.helper.SamplePaperAdapter;
import com.jalnorel.icsesamplepaper.utils.CommonUtils;
import com.jalnorel.icsesamplepaper.utils.NetworkUtils;
import com.jalnorel.icsesamplepaper.utils.PreferenceUtils;
import com.jalnorel.icsesamplepaper.utils.Utility;
import com.jalnorel.icsesamplepaper.utils.VollyRequest;
import com.jalnorel.icsesamplepaper.wsmodel.StudyMaterialListModel;
import com.jalnorel.icsesamplepaper.wsmodel.TrackProgressModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SamplePaperActivity extends BaseActivity implements Response.ErrorListener, Response.Listener ,View.OnClickListener {

    ListView list_studyMaterial;
    SamplePaperAdapter adapter;
    TextView txtheading,txtNoDataFound;
    /**
     * Rebuilt on every list reply; the click handler reads it by list position, so it must match
     * the adapter built from it.
     */
    ArrayList<StudyMaterialListModel.StudyMaterialResponse> samplePapersList;
    PreferenceUtils pref;
    ImageView imgLinkToApp;

    String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
    /**
     * Set in doInBackground whenever an output file was created, even one deleted after a failure;
     * onPostExecute reads it only when downloaded is true.
     */
    String finalPath;
    /**
     * read is set once a paper is opened and drives the rate prompt in onResume. downloaded and
     * hasLink are written by DownloadFile on its background thread and read in its onPostExecute.
     */
    boolean read=false,downloaded,hasLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_material);
        CommonUtils.actionBarMethod("Sample Papers", this);
        pref = new PreferenceUtils(this);
        list_studyMaterial = (ListView) findViewById(R.id.list_studyMaterial);
        txtheading = (TextView) findViewById(R.id.txtheading);
        txtNoDataFound = (TextView) findViewById(R.id.txtNoDataFound);
        txtheading.setText("Past years' questions papers for exam preparation");
        imgLinkToApp=(ImageView)findViewById(R.id.imgLinkToApp);
        imgLinkToApp.setOnClickListener(this);

        // The list and its click handler both come only from this request's reply, so a failed or
        // empty reply leaves nothing tappable.
        callGetSamplePaperWS();
    }


    /**
     * Posts the getAllSamplePapers query for the saved subject. The reply reaches onResponse
     * tagged KEY_INDEX, which closes the progress dialog shown here. When offline, only an alert
     * appears and no dialog is opened.
     */
    public void callGetSamplePaperWS() {
        Log.e("setupSamplePAPerWS", "service called");
        Map<String, String> paramList = new HashMap<>();
        paramList.put(Attributes.Webservices.IndexWS.KEY_INDEX_OPTION, "Studyzone");
        paramList.put(Attributes.Webservices.IndexWS.KEY_INDEX_TASK, "getAllSamplePapers");
        paramList.put(Attributes.Webservices.IndexWS.KEY_INDEX_SUBJECTID, pref.getSubject());
        Log.e("setupParams", paramList.toString());
        if (NetworkUtils.isOnline(this)) {
            EntityRequest<StudyMaterialListModel> indexreq = new EntityRequest<>(Request.Method.POST,
                    Attributes.Webservices.IndexWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_INDEX, StudyMaterialListModel.class);
            indexreq.setShouldCache(false);
            indexreq.setParams(paramList);
            // 30 s first timeout, 3 retries, backoff multiplier 1.0, so the timeout doubles each
            // try: 30, 60, 120, 240 s, up to 7.5 minutes before the error callback runs.
            indexreq.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            CommonUtils.showProgressDialog(this);
            VollyRequest.getRequestQueue(this).add(indexreq);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }

    /**
     * Reports that a paper was opened, sending the user, class, subject and chapter from
     * preferences with type sample_paper. No dialog is shown, and onResponse takes no action on
     * the KEY_TRACK_PROGRESS reply.
     */
    public void callTrackProgressWS() {
        Log.e("trackProgressParams", "service called");
        Map<String, String> paramList = new HashMap<>();
        paramList.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_USER_ID, pref.getUserId());
        paramList.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_CLASS_ID, pref.getProfileClass());
        paramList.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_SUBJECTID, pref.getSubject());
        paramList.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_CHAPTERID, pref.getChapter());
        paramList.put(Attributes.Webservices.TrackProgressWS.KEY_TRACK_PROGRESS_TYPE,"sample_paper");
        Log.e("signupParams", paramList.toString());
        if (NetworkUtils.isOnline(this)) {
            EntityRequest<TrackProgressModel> trackprogressreq = new EntityRequest<>(Request.Method.POST,
                    Attributes.Webservices.TrackProgressWS.KEY_SERVICE_URL, this, this,
                    Attributes.Webservices.ServiceCodes.KEY_TRACK_PROGRESS, TrackProgressModel.class);
            trackprogressreq.setShouldCache(false);
            trackprogressreq.setParams(paramList);
            trackprogressreq.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VollyRequest.getRequestQueue(this).add(trackprogressreq);
        } else {
            CommonUtils.Alert("Connect your internet", this);
        }
    }


    /**
     * Neither request uses the response headers.
     */
    @Override
    public void onResponseHeaders(Map headers, int reqCode) {

    }

    /**
     * Both requests report here, but only the KEY_INDEX list reply is handled; any other code has
     * no effect.
     */
    @Override
    public void onResponse(Object response, int reqCode) {
        if (reqCode == Attributes.Webservices.ServiceCodes.KEY_INDEX) {
            CommonUtils.closeProgressDialog();
            // A null reply leaves the dialog closed and the list empty.
            if (response != null) {
                StudyMaterialListModel model = (StudyMaterialListModel) response;
                samplePapersList = new ArrayList<>();
                // The message text picks the case. 'books found' fills the list, 'Sorry, No books
                // found' shows Coming Soon, and any other message leaves the screen blank.
                if (model.getMessage().equalsIgnoreCase("books found")) {
                    for (int i = 0; i < model.getBooklist().size(); i++) {
                        StudyMaterialListModel.StudyMaterialResponse respModel = model.getBooklist().get(i);
                        samplePapersList.add(respModel);
                    }
                    adapter = new SamplePaperAdapter(this, samplePapersList);
                    list_studyMaterial.setAdapter(adapter);
                    // A new handler is attached with each list reply, reading samplePapersList by
                    // the tapped position.
                    list_studyMaterial.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A null user id means the user is not logged in, so the paper is not
                            // opened and the dialog offers LoginActivity instead.
                            if (pref.getUserId() == null) {
                                new AlertDialog.Builder(SamplePaperActivity.this)
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setMessage("You have to login to access this feature")
                                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {

                                                Intent intent = new Intent(SamplePaperActivity.this, LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        })
                                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                            } else {

                                // read is set before the file is opened, so any tap by a logged-in
                                // user can trigger the rate prompt on the next resume, even if the
                                // download later fails.
                                callTrackProgressWS();
                                read = true;
                                String url = samplePapersList.get(position).getLink();
                                String newUrl = url.replace("/\\", "/");
                                Log.e("url", url);
                                Log.e("NEWurl", newUrl);
                                String[] path = newUrl.split("/");
                                String pdf = path[path.length - 1];

                                // Open the cached copy if it was downloaded before, otherwise download it
                                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/.jalnorel/SamplePapers/" + pdf);
                                if (file.exists()) {
                                    // When checkPermission returns false, nothing is opened on
                                    // this tap.
                                    if (Utility.checkPermission(SamplePaperActivity.this)) {
                                        view(file);
                                    }
                                } else {
                                    if (Utility.checkPermission(SamplePaperActivity.this)) {
                                        // The URL and file name become strings[0] and strings[1]
                                        // in doInBackground.
                                        new DownloadFile().execute(newUrl, pdf);
                                    }
                                }
                            }
                        }

                    });


                } else if (model.getMessage().equalsIgnoreCase("Sorry, No books found")) {
                    txtNoDataFound.setVisibility(View.VISIBLE);
                    txtNoDataFound.setText("Coming Soon");
                }
            }
        }
    }


    /**
     * Runs for either request; closing the dialog also covers a failed progress report, which
     * never opened one.
     */
    @Override
    public void onErrorResponse(VolleyError error, int reqCode) {
        CommonUtils.closeProgressDialog();
    }

    /**
     * Only the app-link image is registered here; it opens the store listing through an
     * ACTION_VIEW intent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgLinkToApp:
                Intent viewIntent =new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.jalnorel"));
                startActivity(viewIntent);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // read stays true for the life of this activity once set, so the prompt can come back on
        // every resume until getRateStatus returns true.
        if(!pref.getRateStatus() && read) {
           CommonUtils.rateIntent(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's home button acts as Back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Downloads a PDF into the SamplePapers cache directory. Its outcome is reported through the
     * outer fields hasLink, downloaded and finalPath.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        String name;
        File pdfFile;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the dialog that onPostExecute closes.
            CommonUtils.showProgressDialog(SamplePaperActivity.this);

        }
        @Override
        protected Void doInBackground(String... strings) {
            File outputFile = null;
            // An empty link sets hasLink to false, which ends in the error toast.
            if(strings[0].length()>0) {
                // hasLink is set before any network work, so a non-empty link that then fails
                // reaches the error toast through downloaded instead.
                hasLink = true;
                try {
                    String strUrl= strings[0];

                    String PATH = Environment.getExternalStorageDirectory()+ "/.jalnorel/SamplePapers";
                    File dir = new File(PATH);
                    // mkdirs leaves an existing directory in place, so later downloads reuse it.
                    dir.mkdirs();

                    if (strUrl == null && !URLUtil.isHttpUrl(strUrl)) {

                        return null;
                    }

                    // A malformed URL or unreachable host throws here, before outputFile exists,
                    // and the catch marks the download failed.
                    URL url = new URL(strUrl);
                    HttpURLConnection c = (HttpURLConnection) url.openConnection();
                    c.connect();

                    // The name that the cache check looks for.
                    String pdf = strings[1];

                    // This is -1 when the server sends no Content-Length. Such downloads are
                    // reported as failures, and the empty output file is deleted below.
                    int lengthOfFile = c.getContentLength();
                    outputFile = new File(dir,pdf);
                    name = pdf;
                    // Opening the stream creates the file even if no bytes follow, which is why a
                    // failure deletes it below.
                    FileOutputStream fos = new FileOutputStream(outputFile);

                    InputStream is = c.getInputStream();
                    // Only a positive declared length counts as success; a length of zero leaves
                    // downloaded false even if the body has data.
                    if(lengthOfFile>0){
                        downloaded =true;

                        // The buffer holds at most 8192 bytes, and a 3000-byte file gets a
                        // 3000-byte buffer. The loop reads to the end of the stream, so bytes
                        // beyond the declared length are still written.
                        byte[] buffer = new byte[Math.min(lengthOfFile, 8192)];

                        int len1 = 0;
                        // read returns -1 at the end of the stream, which ends the loop.
                        while ((len1 = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, len1);
                        }

                    }
                    else{
                        downloaded = false;
                    }
                    fos.flush();
                    fos.close();
                    is.close();

                } catch (IOException e) {
                    // Any I/O failure, including one partway through the copy, marks the download
                    // failed.
                    downloaded = false;
                }
                // outputFile is null when the failure came before it was created, so nothing is
                // deleted and finalPath keeps its earlier value.
                if (outputFile != null) {
                    // A failed download leaves no file that a later tap would take for a cached copy.
                    if (!downloaded) {
                        outputFile.delete();
                    }
                    finalPath = outputFile.getAbsolutePath();
                }
            } else {

                hasLink =false;
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            CommonUtils.closeProgressDialog();
                // hasLink false means the link was empty. downloaded false means no content length
                // was sent or an I/O error occurred.
                if(hasLink){
                    if(downloaded) {
                Toast.makeText(SamplePaperActivity.this, "Please wait while the PDF reader starts", Toast.LENGTH_LONG).show();
                // finalPath names the file just written by doInBackground.
                view(new File(finalPath));
            }else {
                        Toast.makeText(SamplePaperActivity.this, "Oops! Some Error occurred. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(SamplePaperActivity.this, "Oops! Some Error occurred. Please try again.", Toast.LENGTH_SHORT).show();

            }
        }


    }
    /**
     * Hands the file to an external PDF viewer through a file URI, for both cached copies and
     * fresh downloads. If no app handles application/pdf, a toast is shown instead.
     */
    public void view(File file) {
        Uri path = Uri.fromFile(file);

        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");
        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try{
            startActivity(pdfIntent);
        }catch(ActivityNotFoundException e){
            Toast.makeText(this, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }

}

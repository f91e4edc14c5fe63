/*
 * Downloads one piece of content on a background thread, either a single file or a DASH manifest
 * plus every segment it lists, into a staging folder under the app's external Downloads directory,
 * then moves that folder to a final location when the task ends. The constructor picks a strategy
 * from the URI path, doInBackground runs it, and both strategies send each URL through
 * startFileDownload. startFileDownload maps the URL to a local path, resumes partial files with an
 * HTTP Range request and publishes progress objects, which onProgressUpdate forwards to the
 * listener. isTerminated is shared across threads: terminate or a failure sets it, the copy loop
 * stops on it, and onPostExecute skips the move when it is set. setCookie and setModifiedMpdPath
 * only take effect when called before the task executes.
 */
package com.welmelix.widevinelibrary;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.NetworkOnMainThreadException;

import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Progress values are published as Object so that either a DownloadProgress (byte level, one file)
 * or a SegmentProgress (segment level, one representation) can travel through the same AsyncTask
 * channel.
 */
public class WelmelixDownloadTask extends AsyncTask<Void, Object, Void> {

    public static final String DOWNLOAD_TAG = "welmelix_download";
    public Context context;
    /**
     * Sent as the Cookie header both by startFileDownload and by the data source that loads the
     * manifest; it stays null until setCookie is called.
     */
    public String cookie;

    // 다운로드 중 파일을 저장하는 경로 (DIRECTORY_DOWNLOADS 하위의 contentName)
    public String downloadDir;
    // 다운로드 완료 후 콘텐츠가 옮겨지는 경로
    public String downloadBaseDir;
    public String contentName;
    public String contentUrl;
    public String contentBaseUrl;
    /**
     * When set, the file at this path replaces the downloaded manifest before parsing, and
     * download throws IOException if the file does not exist.
     */
    public String modifiedMpdPath;
    /**
     * Overwritten by every startFileDownload and isContentDownloaded call, so it always holds the
     * local path of the most recently mapped URL; DashDownloadStrategy relies on this right after
     * fetching the manifest.
     */
    public String downloadFilePath;
    /**
     * Assigned in doInBackground and removed from every URL to form the path relative to
     * downloadDir, so it must be set before startFileDownload or isContentDownloaded runs.
     */
    public String urlPrefix;
    // mpd일 경우의 전략패턴
    public DownloadStrategy strategy;

    public WelmelixDownloadEventListener eventListener;
    public WelmelixDownloadCallback downloadCallback;
    /**
     * Used only to post error callbacks from the worker thread; when it is null, errors raised in
     * doInBackground reach no listener.
     */
    public Handler handler;
    public String subDirectory = null;
    /**
     * Volatile because terminate writes it on the calling thread while the copy loop in
     * startFileDownload reads it on the worker thread.
     */
    public volatile boolean isTerminated = false;

    /**
     * Byte-level progress for one file, published by startFileDownload only when currentCount is
     * not -1.
     */
    public static class DownloadProgress {
        public int percent = 0;
        public long downloadedBytes = 0;
        public long totalBytes = 0;
        public int totalCount = 0;
        public int currentCount = 0;
        public String contentName = "";

        public DownloadProgress(int percent, long downloadedBytes, long totalBytes, int totalCount, int currentCount, String contentName) {
            this.percent = percent;
            this.downloadedBytes = downloadedBytes;
            this.totalBytes = totalBytes;
            this.totalCount = totalCount;
            this.currentCount = currentCount;
            this.contentName = contentName;
        }
    }

    /**
     * Segment-level progress for a multi-segment representation, where percent follows the segment
     * number rather than bytes.
     */
    public static class SegmentProgress {
        public int percent = 0;
        public int totalCount = 0;
        public int currentCount = 0;
        public String contentName = "";

        public SegmentProgress(int percent, int totalCount, int currentCount, String contentName) {
            this.percent = percent;
            this.totalCount = totalCount;
            this.currentCount = currentCount;
            this.contentName = contentName;
        }
    }

    /**
     * AsyncTask calls onPreExecute, onProgressUpdate, onPostExecute and onCancelled on the UI
     * thread; the two error methods are instead posted through the handler from doInBackground.
     */
    public interface WelmelixDownloadEventListener {
        void onProgressUpdate(String contentName, int totalCount, int currentCount, int percent);
        void onProgressUpdate(String contentName, long downloadedBytes, long totalBytes, int percent, int totalCount, int currentCount);
        void onPreExecute();
        void onPostExecute();
        void onCancelled();
        void onNetworkError(NetworkConnectedException e);
        void onWelmelixDownloadError(WelmelixDownloadException e);
    }

    public interface DownloadStrategy {
        void download() throws NetworkConnectedException, IOException;
        boolean isDownloaded(File file) throws WelmelixDownloadException;
    }

    public class DashDownloadStrategy implements DownloadStrategy {

        @Override
        public void download() throws NetworkConnectedException, IOException {
            // Fetches the manifest with counts of -1 so no byte progress is published for it; the
            // return value is not checked, and success is judged by whether the file now exists.
            startFileDownload(contentUrl, -1, -1);

            // downloadFilePath still names the manifest's local file here because
            // startFileDownload was the last call to set it.
            File file = new File(downloadFilePath);
            // The download ends quietly when the manifest is not on disk, for example after
            // termination or when its path falls outside the download directory.
            if (!file.exists()) {
                return;
            }

            boolean useBackupMpd = false;
            // modified mpd 파일로 변경시키는 작업
            if (modifiedMpdPath != null) {
                File modifiedFile = new File(modifiedMpdPath);
                if (modifiedFile.exists()) {
                    if (file.renameTo(new File(downloadFilePath + ".bak"))) {
                        if (modifiedFile.renameTo(file)) {
                            useBackupMpd = true;
                        } else {
                            throw new IOException("cannot use modified manifest : " + modifiedMpdPath);
                        }
                    } else {
                        throw new IOException("cannot use modified manifest : " + modifiedMpdPath);
                    }
                } else {
                    throw new IOException("cannot use modified manifest : " + modifiedMpdPath);
                }
            }

            DataSource.Factory dataSourceFactory = createDataSourceFactory();
            DashManifest manifest;
            // With the swapped manifest, parsing reads the local file; otherwise the manifest is
            // fetched again from contentUrl through the cookie-bearing data source.
            if (useBackupMpd) {
                manifest = DashUtil.loadManifest(dataSourceFactory.createDataSource(), Uri.parse(downloadFilePath));
            } else {
                manifest = DashUtil.loadManifest(dataSourceFactory.createDataSource(), Uri.parse(contentUrl));
            }
            for (int period_num = 0; period_num < manifest.getPeriodCount(); period_num++) {
                // Counts representations in this period across all adaptation sets and resets for
                // each period; a video set with 3 representations and an audio set with 2 give 5.
                int totalCount = 0;
                List<AdaptationSet> adaptationSets = manifest.getPeriod(period_num).adaptationSets;

                for (AdaptationSet adaptationSet : adaptationSets) {
                    totalCount = totalCount + adaptationSet.representations.size();
                }

                // Sorting a copy leaves the manifest's own list in its original order.
                List<AdaptationSet> sortedAdaptationSet = new ArrayList<>(adaptationSets);

                // Ranks each set by the container MIME type of its first representation: video 3,
                // audio 2, anything else 1, sorted ascending; so [video, text, audio] becomes
                // [text, audio, video].
                Comparator<AdaptationSet> asComparator = new Comparator<AdaptationSet>() {
                    @Override
                    public int compare(AdaptationSet a, AdaptationSet b) {
                        // Requires every adaptation set to hold at least one representation whose
                        // containerMimeType is non-null.
                        String preMimeType = a.representations.get(0).format.containerMimeType;
                        String postMimeType = b.representations.get(0).format.containerMimeType;

                        int priorityFront = 1;
                        int priorityBack = 1;

                        if (preMimeType.contains("video")) {
                            priorityFront = 3;
                        } else if(preMimeType.contains("audio")){
                            priorityFront = 2;
                        }

                        if(postMimeType.contains("video")){
                            priorityBack = 3;
                        } else if(postMimeType.contains("audio")){
                            priorityBack = 2;
                        }

                        if(priorityFront < priorityBack){
                            return -1;
                        } else if(priorityFront == priorityBack){
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                };

                // List.sort exists from API 24; since the check is strictly greater than N, API 24
                // itself takes Collections.sort, and both are stable sorts, so sets of equal rank
                // keep manifest order.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    sortedAdaptationSet.sort(asComparator);
                } else {
                    Collections.sort(sortedAdaptationSet, asComparator);
                }

                // Counts representations, not adaptation sets, starting at 1 and advancing after
                // each one; it is passed as currentCount and restarts for each period.
                int adaptation_num = 1;

                for (AdaptationSet adaptationSet : sortedAdaptationSet) {
                    for (Representation rp : adaptationSet.representations) {

                        if (rp instanceof Representation.MultiSegmentRepresentation) {

                            Representation.MultiSegmentRepresentation representationWithIndex = (Representation.MultiSegmentRepresentation) rp;
                            // The initialization URL is resolved against the representation's
                            // baseUrl; with the swapped manifest, any occurrence of downloadDir is
                            // replaced by contentBaseUrl so the request goes to the manifest's
                            // remote folder.
                            String initializationUri = representationWithIndex.getInitializationUri().resolveUriString(representationWithIndex.baseUrl);
                            if (useBackupMpd) {
                                initializationUri = initializationUri.replace(downloadDir, contentBaseUrl);
                            }

                            // A false return (termination, a path outside downloadDir, or a
                            // callback refusal) ends the whole download, not just this
                            // representation.
                            if (!startFileDownload(initializationUri, -1, -1)) {
                                return;
                            }

                            // The number of segments is derived from the period's duration in
                            // microseconds.
                            long segmentCount = representationWithIndex.getSegmentCount(manifest.getPeriodDurationUs(period_num));

                            long startNumber = representationWithIndex.getFirstSegmentNum();
                            long lastSegmentNum = startNumber + segmentCount - 1;
                            // Resume scan: walks from the first segment until a local file is
                            // missing, then restarts one segment earlier because the last saved
                            // file may be partial. With segments 1 to 10 and files 1 to 4 present,
                            // startNumber becomes 4 and segments 4 to 10 are fetched; when all
                            // exist, only the last one is fetched again.
                            for(long val = startNumber; val <= lastSegmentNum; val++) {
                                if (! isContentDownloaded(representationWithIndex.getSegmentUrl(val).resolveUriString(representationWithIndex.baseUrl)) ) {
                                    // 마지막으로 받은 segment 는 불완전할 수 있으므로 다시 받는다.
                                    if (val != startNumber) {
                                        startNumber = val - 1;
                                    }
                                    break;
                                }
                                if (val == lastSegmentNum) {
                                    startNumber = val;
                                    break;
                                }
                            }

                            // Re-fetching the possibly partial segment is cheap because
                            // startFileDownload resumes it with a Range request from its current
                            // length.
                            for (long val = startNumber; val <= lastSegmentNum; val++) {
                                String segmentUrl = representationWithIndex.getSegmentUrl(val).resolveUriString(representationWithIndex.baseUrl);
                                    if (useBackupMpd) {
                                        segmentUrl = segmentUrl.replace(downloadDir, contentBaseUrl);
                                    }

                                    if (!startFileDownload(segmentUrl, -1, -1)) {
                                        return;
                                    }

                                    // Percent uses the absolute segment number, so with a first
                                    // segment of 1 and 10 segments, segment 5 reports 50;
                                    // currentCount carries adaptation_num.
                                    SegmentProgress segmentProgress = new SegmentProgress((int) ((float) val / segmentCount * 100.0), totalCount, adaptation_num, contentName);
                                    publishProgress(segmentProgress);
                            }

                        } else if (rp instanceof Representation.SingleSegmentRepresentation) {
                            // A single-segment representation is one whole file at baseUrl,
                            // downloaded with counts so that byte progress is published.
                            Representation.SingleSegmentRepresentation representationWithIndex = (Representation.SingleSegmentRepresentation) rp;

                            String baseUrl = representationWithIndex.baseUrl;

                            if (useBackupMpd) {
                                baseUrl = baseUrl.replace(downloadDir, contentBaseUrl);
                            }

                            if (!startFileDownload(baseUrl, totalCount, adaptation_num)) {
                                return;
                            }
                        }
                        adaptation_num++;
                    }
                }
            }
        }

        @Override
        public boolean isDownloaded(File file) throws WelmelixDownloadException {
            try {
                WelmelixLog.log(" Parameter \n file = " + file);

                if (!file.exists()) {
                    return false;
                }

                DocumentBuilderFactory dbf =
                        DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(file);
                NodeList nList = doc.getElementsByTagName("BaseURL");
                for (int i = 0; i < nList.getLength(); i++) {
                    String fileNamePath = nList.item(i).getTextContent();

                    if (!fileExists(downloadBaseDir + "/" + fileNamePath)) {
                        return false;
                    } else {
                        String existLog = fileNamePath + " file is exist";
                    }
                }

                return true;
            } catch (IOException e) {
                throw new WelmelixDownloadException(e);
            } catch (SAXException e) {
                throw new WelmelixDownloadException(e);
            } catch (ParserConfigurationException e) {
                throw new WelmelixDownloadException(e);
            }
        }
    }

    public class FileDownloadStrategy implements DownloadStrategy {

        @Override
        public void download() throws NetworkConnectedException {
            startFileDownload(contentUrl, 1, 1);
        }

        @Override
        public boolean isDownloaded(File file) {
            WelmelixLog.log(" Parameter \n file = " + file);

            if (!file.exists()) {
                return false;
            }

            return true;
        }

    }

    /**
     * WelmelixDownloadTask 인스턴스를 생성한다.
     *
     * @param context    현재 Activity context 나 application context 한다.
     * @param contentUri 다운로드 할 content 의 Uri 를 전달한다.
     * @param contentName 콘텐츠의 이름을 전달한다.
     * @param listener 다운로드 상태 및 결과 값을 받아 처리할 리스너를 전달한다.
     * @param handler context 가 application context 일 경우, Handler 를 전달해야 listener callback method 예외처리를 할 수 있다.
     * @param callback custom download task 를 사용할 경우 구현된 callback 를 전달한다. 기본 다운로드를 사용할 경우 null 값을 전달한다.
     * @throws WelmelixDownloadException 디렉토리 정보를 얻을 수 없을 경우 예외처리 한다.
     */
    public WelmelixDownloadTask(Context context, Uri contentUri, String contentName, WelmelixDownloadEventListener listener, Handler handler, WelmelixDownloadCallback callback) throws WelmelixDownloadException {
        // Delegates with a null subDirectory, so the final folder sits directly under the app's
        // external files directory.
        this(context, contentUri, contentName, listener, handler, callback, (String)null);
    }

    /**
     * WelmelixDownloadTask 인스턴스를 생성한다.
     *
     * @param context    현재 Activity context 나 application context 한다.
     * @param contentUri 다운로드 할 content 의 Uri 를 전달한다.
     * @param contentName 콘텐츠의 이름을 전달한다.
     * @param listener 다운로드 상태 및 결과 값을 받아 처리할 리스너를 전달한다.
     * @param handler context 가 application context 일 경우, Handler 를 전달해야 listener callback method 예외처리를 할 수 있다.
     * @param callback custom download task 를 사용할 경우 구현된 callback 를 전달한다. 기본 다운로드를 사용할 경우 null 값을 전달한다.
     * @param subDirectory 다운로드 완료 경로에 사용할 하위 디렉토리. null 이면 사용하지 않는다.
     * @throws WelmelixDownloadException 디렉토리 정보를 얻을 수 없을 경우 예외처리 한다.
     */
    public WelmelixDownloadTask(Context context, Uri contentUri, String contentName, WelmelixDownloadEventListener listener, Handler handler, WelmelixDownloadCallback callback, String subDirectory) throws WelmelixDownloadException {

        WelmelixLog.log(" Parameter \n contentUri = " + contentUri + "\n contentName = " + contentName);

        // Uri.getPath excludes the query, so "/v/movie.mpd?t=1" is tested as "/v/movie.mpd" and
        // selects the DASH strategy; any other name selects the plain file strategy.
        if (DeviceTimeUtil.getFileName(contentUri.getPath()).contains(".mpd")) {
            this.strategy = new DashDownloadStrategy();
        } else {
            this.strategy = new FileDownloadStrategy();
        }

        this.context = context;
        this.handler = handler;
        this.contentUrl = contentUri.toString();
        // contentBaseUrl is later substituted for downloadDir to turn local paths in a swapped
        // manifest back into remote URLs.
        this.contentBaseUrl = DeviceTimeUtil.getParentPath(contentUrl);
        // Must be assigned before getDownloadBaseDirPath runs below, because that method reads
        // subDirectory.
        this.subDirectory = subDirectory;

        this.contentName = contentName;
        this.downloadDir = getExternalDownloadPath(contentName);
        this.downloadBaseDir = getDownloadBaseDirPath(contentName);

        this.eventListener = listener;
        this.downloadCallback = callback;
        // The constructors that take a finish callback assign it after this constructor returns.
        this.finishCallback = null;

        // Both paths are null when getExternalFilesDir returns null, meaning external storage
        // cannot be used.
        if (downloadDir == null || downloadBaseDir == null) {
            throw new WelmelixDownloadException("cannot get download directory information.");
        }

        // The staging directory is created up front so that file writes have a parent folder.
        DeviceTimeUtil.createDirectories(downloadDir);
    }

    public WelmelixDownloadTask(Context context, Uri contentUri, String contentName, WelmelixDownloadEventListener listener, Handler handler, WelmelixDownloadCallback callback, WelmelixDownloadFinishCallback finishCallback) throws WelmelixDownloadException {
        this(context, contentUri, contentName, listener, handler, callback,(String)null);
        this.finishCallback = finishCallback;
    }

    /**
     * subDirectory comes before the callback here, unlike the seven-argument constructor, which
     * keeps the two overloads apart.
     */
    public WelmelixDownloadTask(Context context, Uri contentUri, String contentName, WelmelixDownloadEventListener listener, Handler handler, String subDirectory, WelmelixDownloadCallback callback, WelmelixDownloadFinishCallback finishCallback) throws WelmelixDownloadException {
        this(context, contentUri, contentName, listener, handler, callback, subDirectory);
        this.finishCallback = finishCallback;
    }

    /**
     * 콘텐츠를 다운로드한다. 다운로드가 끝나면 onPostExecute 에서 다운로드 디렉토리를 최종 경로로 옮긴다.
     *
     * @param params void
     * @return void
     */

    @Override
    public Void doInBackground(Void... params) {
        try {
            // Computed the same way as contentBaseUrl, and must be in place before any URL is
            // mapped to a local path.
            urlPrefix = DeviceTimeUtil.getParentPath(contentUrl);
            strategy.download();

            // Runs on the worker thread whenever download returns without throwing, which includes
            // its early returns.
            if (finishCallback != null) {
                finishCallback.onDownloadFinish();
            }
        } catch (final NetworkConnectedException e) {
            // The error is posted to the handler's thread; if either the handler or the listener
            // is null, nothing is reported.
            if (handler != null && eventListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventListener.onNetworkError(e);
                    }
                });
            }

        } catch (IOException e) {
            // Reached by IOException from the manifest swap or parsing; setting isTerminated keeps
            // onPostExecute from moving a half-built staging folder.
            isTerminated = true;
            final WelmelixDownloadException e1 = new WelmelixDownloadException(e);
            if (handler != null && eventListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventListener.onWelmelixDownloadError(e1);
                    }
                });
            }
        }
        return null;
    }

    @Override
    public void onPreExecute() {
        // eventListener is called without a null check here and in the other UI callbacks and in
        // terminate, so a task built with a null listener fails at these points.
        eventListener.onPreExecute();
        super.onPreExecute();
    }

    @Override
    public void onProgressUpdate(Object... progress) {
        // Each progress type is forwarded to the listener overload that matches its fields.
        if (progress[0] instanceof DownloadProgress) {
            DownloadProgress downloadProgress = (DownloadProgress) progress[0];
            eventListener.onProgressUpdate(downloadProgress.contentName,
                    downloadProgress.downloadedBytes,
                    downloadProgress.totalBytes,
                    downloadProgress.percent,
                    downloadProgress.totalCount,
                    downloadProgress.currentCount);

        } else if (progress[0] instanceof SegmentProgress) {
            SegmentProgress segmentProgress = (SegmentProgress) progress[0];
            eventListener.onProgressUpdate(segmentProgress.contentName,
                    segmentProgress.totalCount,
                    segmentProgress.currentCount,
                    segmentProgress.percent);
        }
        super.onProgressUpdate(progress);
    }

    @Override
    public void onPostExecute(Void aVoid) {
        // After termination or failure, the staging folder is left in place so a later run can
        // resume, and the listener gets no onPostExecute.
        if (isTerminated) {
            return;
        }

        String downloadPath = getExternalDownloadPath(contentName);
        String downloadBasePath = getDownloadBaseDirPath(contentName);

        File externalCacheDir = new File(downloadPath);
        if (externalCacheDir.exists()) {
            File cacheDir = new File(downloadBasePath);
            if (cacheDir.exists()) {
                // Any earlier final folder is deleted first so the rename target does not exist.
                deleteDirectory(cacheDir);
            }
            // If the direct rename fails, the target directories are created and the rename is
            // tried once more; the listener's onPostExecute is called whatever that second attempt
            // returns.
            if (!externalCacheDir.renameTo(cacheDir)) {
                cacheDir.mkdirs();
                externalCacheDir.renameTo(cacheDir);
            }
        } else {
            // With no staging folder there is nothing to move, and the listener is not notified.
            return;
        }

        eventListener.onPostExecute();
    }

    @Override
    public void onCancelled(Void result) {
        eventListener.onCancelled();
        super.onCancelled(result);
    }

    /**
     * 해당 Task 에 대응하는 콘텐츠가 다운로드 완료 되었는지 여부를 반환한다. mpd 의 경우 BaseURL 파일들까지 검사한다.
     *
     * @return 다운로드되었으면 true, 아니면 false.
     * @throws NetworkConnectedException 네트워크 연결 체크 예외처리가 필요할 경우 던진다.
     * @throws WelmelixDownloadException 콘텐츠 URL 이 잘못되었거나 mpd 파일을 파싱할 수 없을 경우 예외처리 한다.
     */
    public boolean isDownloadCompleted() throws NetworkConnectedException, WelmelixDownloadException, NetworkOnMainThreadException {
        try {
            String downCheckUrl;
            if (contentUrl.indexOf("?") != -1) {
                downCheckUrl = contentUrl.substring(0, contentUrl.indexOf("?"));
            } else {
                downCheckUrl = contentUrl;
            }

            URL url = new URL(downCheckUrl);
            String filePath = downloadBaseDir + "/" + DeviceTimeUtil.getFileName(url.getFile());
            File file = new File(filePath);

            return strategy.isDownloaded(file);
        } catch (MalformedURLException e) {
            throw new WelmelixDownloadException(e);
        }
    }

    /**
     * 다운로드된 콘텐츠의 로컬 Uri 를 반환한다.
     *
     * @param contentUri 콘텐츠의 Uri
     * @param contentName 콘텐츠의 이름
     * @return 다운로드 완료 경로 아래의 콘텐츠 파일 Uri
     */
    public Uri getLocalUri(Uri contentUri, String contentName) {
        WelmelixLog.log(" Parameter \n contentUri = " + contentUri + "\n contentName = " + contentName);
        // Builds the path from the given contentName and the task's current subDirectory, using
        // the file name of the whole URI string.
        return Uri.parse(getDownloadBaseDirPath(contentName) + "/" + DeviceTimeUtil.getFileName(contentUri.toString()));
    }

    /**
     * 해당 Task 에 대응하는 파일을 삭제한다.
     * content 다운로드 파일 경로는 downloadBaseDir 이다.
     */
    public void removeDownloadContent() {
        // Only the final folder is removed; a staging folder under Downloads stays.
        File baseCacheDir = new File(downloadBaseDir);
        deleteDirectory(baseCacheDir);
    }

    /**
     * 쿠키를 세팅한다. 다운로드 요청의 Cookie 헤더로 사용된다.
     *
     * @param cookie 쿠키 값을 입력한다.
     */
    public void setCookie(String cookie) {
        WelmelixLog.log(" Parameter \n cookie = " + cookie);
        this.cookie = cookie;
    }

    /**
     * mpd manifest 를 다운로드한 sdcard 경로에서 전달하면 modifiedMpdPath 파일을 manifest 로 파싱해서
     * 다운로드를 진행한다.
     *
     * @param modifiedMpdPath modifiedMpdPath
     */
    public void setModifiedMpdPath(String modifiedMpdPath) {
        WelmelixLog.log(" Parameter \n path = " + modifiedMpdPath);

        this.modifiedMpdPath = modifiedMpdPath;
    }

    /**
     * 다운로드를 중지한다.
     */
    public void terminate() {
        // Sets the flag the copy loop polls and notifies the listener at once on the calling
        // thread, before the worker has actually stopped.
        isTerminated = true;
        eventListener.onCancelled();
    }

    private boolean fileExists(String path) {
        File file = new File(path);

        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    private String getExternalDownloadPath(String contentName) {
        // Staging path: the app's external Downloads folder followed by contentName, or null when
        // the folder cannot be obtained.
        File externalCacheDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (externalCacheDir == null) {
            return null;
        }

        String ret = new StringBuilder().append(externalCacheDir.getAbsolutePath()).append("/").append(contentName).toString();

        return ret;
    }

    private String getDownloadBaseDirPath(String contentName) {
        // Final path: the app's external files root, then subDirectory if set, then contentName,
        // or null when the root cannot be obtained.
        File baseCacheDir = context.getExternalFilesDir(null);
        if (baseCacheDir == null) {
            return null;
        }

        String ret;
        if (subDirectory == null) {
            ret = new StringBuilder().append(baseCacheDir.getAbsolutePath()).append("/").append(contentName).toString();
        } else {
            ret = new StringBuilder().append(baseCacheDir.getAbsolutePath()).append("/").append(subDirectory).append("/").append(contentName).toString();
        }

        return ret;
    }

    /**
     * Deletes children depth first and returns the result of deleting the folder itself; a child
     * that cannot be deleted leaves the folder non-empty, so the final delete returns false.
     */
    private boolean deleteDirectory(File path) {
        if (!path.exists()) {
            return false;
        }

        File[] files = path.listFiles();
        if (files == null) {
            return false;
        }

        for (File file : files) {
            if (file.isDirectory()) {
                deleteDirectory(file);
            } else {
                if (file.delete()) {
                    String removedLog = file.getName() + " has been removed.";
                } else {
                    String notRemovedLog = file.getName() + " has not been removed.";
                }
            }
        }

        return path.delete();
    }

    /**
     * Returns true when the file is complete or already was, false when stopped by isTerminated or
     * when the target lies outside downloadDir, and otherwise the callback's result; any transfer
     * failure is thrown as NetworkConnectedException.
     */
    private boolean startFileDownload(String file, int totalCount, int currentCount) throws NetworkConnectedException {
        WelmelixLog.log(" Parameter \n currentUrl = " + file
                + "\n totalCount = " + totalCount
                + "\n currentCount = " + currentCount);

        boolean useNewFlag = true;

        InputStream input = null;
        FileOutputStream writer = null;

        BufferedInputStream bin = null;
        BufferedOutputStream bout = null;

        String currentUrl;
        if (file.indexOf("?") != -1) {
            currentUrl = file.substring(0, file.indexOf("?"));
        } else {
            currentUrl = file;
        }

        currentUrl = currentUrl.replace(urlPrefix, "");

        downloadFilePath = this.downloadDir + currentUrl;

        // Canonical paths resolve ".." and links, so a URL that maps outside downloadDir is
        // skipped rather than written.
        if (!isInsideDownloadDir(downloadFilePath)) {
            WelmelixLog.log(" path is outside of download directory : " + downloadFilePath);
            return false;
        }

        // 콜백이 지정되어 있으면 다운로드 처리를 콜백에 맡긴다.
        if (downloadCallback != null) {
            // The callback receives the original URL with its query and the local target path, and
            // takes over the transfer completely.
            return downloadCallback.downloadFile(file, totalCount, currentCount, downloadFilePath);
        }

        try {
            URL url = new URL(file);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            File cacheFile = new File(downloadFilePath);

            // 지정된 디렉토리가 없을 시 새로 생성하는 부분
            if (!cacheFile.getParentFile().exists()) {
                // The WelmelixDownloadException thrown here is caught below and rethrown as
                // NetworkConnectedException.
                if (!cacheFile.getParentFile().mkdirs()) {
                    throw new WelmelixDownloadException("can't make dirs");
                }
            }

            // The length on disk (0 when the file does not exist) is the resume offset.
            long alreadyDownloadedLength = cacheFile.length();

            long totalLength;
            urlConnection.setRequestProperty("Cookie", cookie);
            urlConnection.setRequestMethod("GET");
            if (useNewFlag) {
                // Asks for the rest of the file from the offset, so 5000 bytes on disk sends
                // "bytes=5000-".
                urlConnection.setRequestProperty("Range", "bytes=" + alreadyDownloadedLength + "-");
            }

            urlConnection.connect();

            // 파일이 존재하는경우 resume을 시도함
            int responseCode = urlConnection.getResponseCode();

            // HTTP 416 means the offset is at or past the end of the resource, so the file is
            // treated as complete and reported at 100% using its local length.
            if (responseCode == 416) {
                String alreadyDownloadedLog = DeviceTimeUtil.getFileName(url.getFile()) + " is already downloaded";
                if (currentCount != -1) {
                    publishProgress(new DownloadProgress(100, alreadyDownloadedLength, alreadyDownloadedLength, totalCount, currentCount, contentName));
                }
                return true;
            }

            // A 200 means the server ignored Range and is sending the whole file, so the offset
            // goes to 0 and the file is overwritten rather than appended; a 206 keeps the offset
            // and appends.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                alreadyDownloadedLength = 0;
            }

            long fileLength = urlConnection.getContentLength();
            // getContentLength returns -1 when the size is unknown; otherwise the total is
            // remaining plus offset, e.g. 3000 remaining and 5000 on disk give 8000.
            totalLength = (fileLength < 0) ? -1 : fileLength + alreadyDownloadedLength;

            // An empty body is treated as an already complete file.
            if (fileLength == 0) {
                String alreadyDownloadedLog = DeviceTimeUtil.getFileName(url.getFile()) + " is already downloaded";
                if (currentCount == -1) {
                    return true;
                }
                publishProgress(new DownloadProgress(100, alreadyDownloadedLength, alreadyDownloadedLength, totalCount, currentCount, contentName));
                return true;
            } else {
                urlConnection.setReadTimeout(3000);
                urlConnection.setConnectTimeout(3000);

                // 전송 시작
                input = urlConnection.getInputStream();
                bin = new BufferedInputStream(input);
                writer = new FileOutputStream(cacheFile, (alreadyDownloadedLength == 0) ? false : true);
                bout = new BufferedOutputStream(writer);

                // Reads in 100 KiB chunks.
                byte[] buf = new byte[1024 * 100];
                int len;
                int percent = 0;
                while ((len = bin.read(buf)) != -1) {
                    // The flag is checked before writing, so a chunk read after terminate is not
                    // written, and the partial file remains for a later resume.
                    if (isTerminated) {
                        break;
                    }
                    bout.write(buf, 0, len);
                    alreadyDownloadedLength = alreadyDownloadedLength + len;

                    // Integer percent of the running total, e.g. 4000 of 8000 gives 50; an unknown
                    // total gives 0, and progress is published only when the integer value
                    // changes.
                    int progress = (totalLength > 0) ? (int) (((double) alreadyDownloadedLength / totalLength) * 100.0) : 0;

                    if (percent != progress) {
                        if (currentCount != -1) {
                            DownloadProgress dp = new DownloadProgress(progress, alreadyDownloadedLength, totalLength, totalCount, currentCount, contentName);
                            publishProgress(dp);
                        }
                        percent = progress;
                    }

                    if (isTerminated) {
                        return false;
                    }
                }
            }

            // The connection is released only on API levels above FROYO.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                urlConnection.disconnect();
            }

            if (isTerminated) {
                return false;
            }
        } catch (Exception e) {
            // Any failure, including the directory error above, stops the task by setting
            // isTerminated and reaches the caller as NetworkConnectedException.
            isTerminated = true;
            throw new NetworkConnectedException(e);
        } finally {
            // Streams are flushed and closed even on failure; an IOException while closing is also
            // thrown as NetworkConnectedException and takes the place of any exception from the
            // try block.
            try {
                if (bout != null) {
                    bout.flush();
                    bout.close();
                }
                if (writer != null) {
                    writer.close();
                }
                if (input != null) {
                    input.close();
                }
                if (bin != null) {
                    bin.close();
                }
            } catch (IOException e) {
                throw new NetworkConnectedException(e);
            }
        }

        return true;
    }

    private HttpDataSource.Factory createHttpDataSourceFactory() {
        // Builds the HTTP factory the manifest loader uses, with a user agent derived from the
        // context.
        return new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "ExoPlayerSample"), null);
    }

    private DataSource.Factory createDataSourceFactory() {
        HttpDataSource.Factory httpDataSourceFactory = createHttpDataSourceFactory();
        // Sets the cookie as a default request header, so manifest requests carry the same cookie
        // as file downloads.
        httpDataSourceFactory.getDefaultRequestProperties().set("Cookie", cookie);
        return new DefaultDataSourceFactory(
                context, null, httpDataSourceFactory);
    }

    private boolean isInsideDownloadDir(String path) {
        try {
            String base = new File(this.downloadDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // True for downloadDir itself or any path beneath it; the separator suffix stops a
            // sibling such as "name2" from matching "name", and an I/O error counts as outside.
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean isContentDownloaded(String url) {
        // Maps the URL to a local path the way startFileDownload does, except that the query is
        // not cut, and overwrites downloadFilePath as a side effect.
        url = url.replace(urlPrefix, "");
        downloadFilePath = this.downloadDir + url;

        if (!isInsideDownloadDir(downloadFilePath)) {
            return false;
        }

        File file = new File(downloadFilePath);

        // A missing parent folder means nothing from this representation has been saved yet.
        if (!file.getParentFile().exists()) {
            return false;
        }

        boolean status = fileExists(downloadFilePath);

        return status;
    }

    public interface WelmelixDownloadCallback {
        /**
         * Replaces the built-in HTTP transfer: it receives the remote URL, the counts and the
         * local target path, and returning false stops the whole download.
         */
        boolean downloadFile(String url, int totalCount, int currentCount, String filename) throws NetworkConnectedException;
    }

    public interface WelmelixDownloadFinishCallback {
        void onDownloadFinish();
    }

    /**
     * Assigned only by the two constructors that accept a finish callback; otherwise it stays null
     * and doInBackground skips it.
     */
    public WelmelixDownloadFinishCallback finishCallback;
}

/*
 * Downloads a DASH manifest (MPD) into a fixed file under the app's external files directory,
 * parses it into per-period lists of video and audio adaptation sets, lets callers mark
 * representations for download, and writes a pruned manifest back to that same file. parseMpd must
 * run first: it fills periods and tags each accepted Representation element in mpdDocument with a
 * DownloadFlag marker whose flagId is also stored, at the same index, in its set's flagIds. The
 * selection methods only flip Boolean entries in downloadFlags. writeModifiedMpd maps those flags
 * back onto the DOM through the flagIds, removes unselected representations or whole sets, strips
 * the markers and serializes the document to mpdPath.
 */
package com.welmelix.widevinelibrary;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.anim.AppUtils;

public class MpdTrackSelector {
    public static final String TAG = "welmelix_mpd_parser";
    /**
     * DOM of the last successful parse, carrying the DownloadFlag markers; writeModifiedMpd edits
     * and serializes it, so it must come from the same parse that built periods.
     */
    public Document mpdDocument = null;
    /**
     * One entry per Period element in document order; cleared only after a new manifest has parsed
     * as XML.
     */
    public ArrayList<Period> periods = new ArrayList();
    /**
     * Shared by the download, the parse and the write-back, so the pruned manifest overwrites the
     * downloaded one.
     */
    public String mpdPath;
    /**
     * Sent as the Cookie request header when the manifest is fetched.
     */
    public String cookie;

    /**
     * When the external files directory is unavailable, mpdPath stays null.
     */
    public MpdTrackSelector(Context context) {
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            this.mpdPath = AppUtils.concat(externalFilesDir.getAbsolutePath(), "/stream.mpd");
        }
    }

    public int getNumberOfPeriod() {
        return this.periods.size();
    }

    /**
     * Video sets live at adaptationSets[0]; any exception, such as an out-of-range periodIndex, is
     * printed and turned into -1.
     */
    public int getNumberOfVideoAdaptiveSet(int periodIndex) {
        try {
            return this.periods.get(periodIndex).adaptationSets[0].size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * count is the number of Representation elements accepted by parseMpd, which can be lower than
     * the number in the manifest.
     */
    public int getNumberOfVideoRepresentation(int periodIndex, int adaptationIndex) {
        try {
            return this.periods.get(periodIndex).adaptationSets[0].get(adaptationIndex).count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Audio sets live at adaptationSets[1]; errors give -1 as in the video variant.
     */
    public int getNumberOfAudioAdaptiveSet(int periodIndex) {
        try {
            return this.periods.get(periodIndex).adaptationSets[1].size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public int getNumberOfAudioRepresentation(int periodIndex, int adaptationIndex) {
        try {
            return this.periods.get(periodIndex).adaptationSets[1].get(adaptationIndex).count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns the set's own list rather than a copy, so changes made by the caller alter this
     * selector's state; errors give null.
     */
    public ArrayList<String> getVideoBandwidthList(int periodIndex, int adaptationIndex) {
        try {
            return this.periods.get(periodIndex).adaptationSets[0].get(adaptationIndex).bandwidths;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The array is sized by count, which always equals the list's size, so toArray fills it
     * exactly; an error count of -1 makes the allocation throw, which is caught and gives null.
     */
    public String[] getVideoBandwidths(int periodIndex, int adaptationIndex) {
        try {
            String[] result = new String[getNumberOfVideoRepresentation(periodIndex, adaptationIndex)];
            return getVideoBandwidthList(periodIndex, adaptationIndex).toArray(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<String> getAudioBandwidthList(int periodIndex, int adaptationIndex) {
        try {
            return this.periods.get(periodIndex).adaptationSets[1].get(adaptationIndex).bandwidths;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String[] getAudioBandwidths(int periodIndex, int adaptationIndex) {
        try {
            String[] result = new String[getNumberOfAudioRepresentation(periodIndex, adaptationIndex)];
            return getAudioBandwidthList(periodIndex, adaptationIndex).toArray(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<String> getVideoCodecList(int periodIndex, int adaptationIndex) {
        try {
            return this.periods.get(periodIndex).adaptationSets[0].get(adaptationIndex).codecs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String[] getVideoCodecs(int periodIndex, int adaptationIndex) {
        try {
            String[] result = new String[getNumberOfVideoRepresentation(periodIndex, adaptationIndex)];
            return getVideoCodecList(periodIndex, adaptationIndex).toArray(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<String> getAudioCodecList(int periodIndex, int adaptationIndex) {
        try {
            return this.periods.get(periodIndex).adaptationSets[1].get(adaptationIndex).codecs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String[] getAudioCodecs(int periodIndex, int adaptationIndex) {
        try {
            String[] result = new String[getNumberOfAudioRepresentation(periodIndex, adaptationIndex)];
            return getAudioCodecList(periodIndex, adaptationIndex).toArray(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<String> getVideoMimeTypeList(int periodIndex, int adaptationIndex) {
        try {
            return this.periods.get(periodIndex).adaptationSets[0].get(adaptationIndex).mimeTypes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String[] getVideoMimeTypes(int periodIndex, int adaptationIndex) {
        try {
            String[] result = new String[getNumberOfVideoRepresentation(periodIndex, adaptationIndex)];
            return getVideoMimeTypeList(periodIndex, adaptationIndex).toArray(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<String> getAudioMimeTypeList(int periodIndex, int adaptationIndex) {
        try {
            return this.periods.get(periodIndex).adaptationSets[1].get(adaptationIndex).mimeTypes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String[] getAudioMimeTypes(int periodIndex, int adaptationIndex) {
        try {
            String[] result = new String[getNumberOfAudioRepresentation(periodIndex, adaptationIndex)];
            return getAudioMimeTypeList(periodIndex, adaptationIndex).toArray(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Entries are strings; "-1" marks a representation with no height on it or on its
     * AdaptationSet.
     */
    public ArrayList<String> getVideoHeightList(int periodIndex, int adaptationIndex) {
        try {
            return this.periods.get(periodIndex).adaptationSets[0].get(adaptationIndex).heights;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String[] getVideoHeights(int periodIndex, int adaptationIndex) {
        try {
            String[] result = new String[getNumberOfVideoRepresentation(periodIndex, adaptationIndex)];
            return getVideoHeightList(periodIndex, adaptationIndex).toArray(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * "-1" marks a representation without its own audioSamplingRate; the AdaptationSet attribute
     * is not consulted by parseMpd.
     */
    public ArrayList<String> getAudioSamplingrateList(int periodIndex, int adaptationIndex) {
        try {
            return this.periods.get(periodIndex).adaptationSets[1].get(adaptationIndex).samplingRates;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String[] getAudioSamplingrates(int periodIndex, int adaptationIndex) {
        try {
            String[] result = new String[getNumberOfAudioRepresentation(periodIndex, adaptationIndex)];
            return getAudioSamplingrateList(periodIndex, adaptationIndex).toArray(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the in-memory flag changes; the DOM is touched later by writeModifiedMpd. An index out
     * of range is printed and nothing changes.
     */
    public void selectVideoRepresentation(final int periodIndex, final int adaptationIndex, int representationIndex, boolean selected) {
        try {
            this.periods.get(periodIndex).adaptationSets[0].get(adaptationIndex).downloadFlags.set(representationIndex, Boolean.valueOf(selected));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectAudioRepresentation(final int periodIndex, final int adaptationIndex, int representationIndex, boolean selected) {
        try {
            this.periods.get(periodIndex).adaptationSets[1].get(adaptationIndex).downloadFlags.set(representationIndex, Boolean.valueOf(selected));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loops over both lists of every period, i being 0 for video and 1 for audio, and sets each
     * representation's flag to the given value.
     */
    public void selectAll(boolean selected) {
        try {
            Iterator iterator = this.periods.iterator();
            while (iterator.hasNext()) {
                Period period = (Period) iterator.next();
                int i = 0;
                while (i < 2) {
                    int j = 0;
                    int setCount = period.adaptationSets[i].size();
                    while (j < setCount) {
                        int k = 0;
                        int flagCount = period.adaptationSets[i].get(j).downloadFlags.size();
                        while (k < flagCount) {
                            period.adaptationSets[i].get(j).downloadFlags.set(k, Boolean.valueOf(selected));
                            k++;
                        }
                        j++;
                    }
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every flag, then for each period and each track type keeps exactly one
     * representation: the one with the highest bandwidth among all sets of that type.
     */
    public void selectBestQuality() {
        selectAll(false);
        Iterator iterator = this.periods.iterator();
        while (iterator.hasNext()) {
            Period period = (Period) iterator.next();
            int i = 0;
            while (i < 2) {
                int setCount = period.adaptationSets[i].size();
                int bestSetIndex = 0;
                int maxBandwidth = 0;
                int bestRepresentationIndex = 0;
                int j = 0;
                while (j < setCount) {
                    int flagCount = period.adaptationSets[i].get(j).downloadFlags.size();
                    // A lone representation in a lone set is picked without reading its bandwidth.
                    if ((flagCount == 1) && (setCount == 1)) {
                        bestSetIndex = j;
                        bestRepresentationIndex = 0;
                    } else {
                        for (int k = 0; k < flagCount; k++) {
                            // Bandwidths are stored as strings and compared as ints. Example: sets
                            // with bandwidths [500000, 1000000] and [800000] end with set 0,
                            // representation 1.
                            int bandwidth = Integer.parseInt(period.adaptationSets[i].get(j).bandwidths.get(k));
                            // Strictly greater, so on a tie the earlier set and representation
                            // win; if no bandwidth exceeds 0, set 0 representation 0 is kept.
                            if (bandwidth > maxBandwidth) {
                                bestSetIndex = j;
                                bestRepresentationIndex = k;
                                maxBandwidth = bandwidth;
                            }
                        }
                    }
                    j++;
                }
                // Only this one flag per period and type ends up true, so writeModifiedMpd drops
                // every other representation, and each other set of that type loses all its
                // representations and so is removed whole.
                period.adaptationSets[i].get(bestSetIndex).downloadFlags.set(bestRepresentationIndex, Boolean.valueOf(true));
                i++;
            }
        }
    }

    /**
     * Fetches the manifest on a worker thread, parses the saved file with DOM and rebuilds
     * periods; returns true only when the whole parse finished without an exception.
     */
    public boolean parseMpd(final Uri uri) {
        // Removing the stale file makes the existence check below reflect this download only.
        new File(this.mpdPath).delete();
        Thread downloadThread = new Thread() {
            @Override
            public void run() {
                downloadMpd(uri);
            }
        };
        downloadThread.start();
        try {
            // Waits at most 3 seconds and carries on whether or not the download thread has
            // finished.
            downloadThread.join(3000L);
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
            return false;
        }
        try {
            File mpdFile = new File(this.mpdPath);
            // downloadMpd always reports success, so the file's presence is the only signal used
            // that something was fetched.
            if (!mpdFile.exists()) {
                return false;
            }
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // the manifest comes from the network, so external entities are not resolved where the parser allows it
            try {
                builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
            this.mpdDocument = documentBuilder.parse(mpdFile);
            // Cleared only after parsing succeeded, so a manifest that fails to parse as XML
            // leaves the previous periods and document in place.
            this.periods.clear();
            NodeList periodNodes = this.mpdDocument.getElementsByTagName("Period");
            int periodCount = periodNodes.getLength();
            // flagCounter is never reset inside the loop, so flagIds are unique across the whole
            // document, not per set.
            int customPeriodCounter = 0;
            int customAdaptationCounter = 0;
            int flagCounter = 0;
            for (int n = 0; n < periodCount; n++) {
                Node periodNode = periodNodes.item(n);
                String periodId = null;
                Node periodIdNode = periodNode.getAttributes().getNamedItem("id");
                if (periodIdNode == null) {
                    // Periods without an id get custom_pid_0, custom_pid_1 and so on, in document
                    // order.
                    periodId = "custom_pid_" + Integer.toString(customPeriodCounter);
                    customPeriodCounter++;
                } else {
                    periodId = periodIdNode.getNodeValue();
                }
                Period period = new Period();
                period.id = periodId;
                period.adaptationSets[0] = new MpdTrackSelector.AdaptationSetList();
                period.adaptationSets[1] = new MpdTrackSelector.AdaptationSetList();
                this.periods.add(period);
                NodeList periodChildren = periodNode.getChildNodes();
                int periodChildCount = periodChildren.getLength();
                // Only direct children of the Period are examined, and names are compared ignoring
                // case.
                for (int i = 0; i < periodChildCount; i++) {
                    Node adaptationNode = periodChildren.item(i);
                    String nodeName = adaptationNode.getNodeName();
                    if (nodeName.equalsIgnoreCase("AdaptationSet")) {
                        NamedNodeMap adaptationAttributes = adaptationNode.getAttributes();
                        Node adaptationIdNode = adaptationAttributes.getNamedItem("id");
                        Node contentTypeNode = adaptationAttributes.getNamedItem("contentType");
                        Node adaptationMimeTypeNode = adaptationAttributes.getNamedItem("mimeType");
                        Node adaptationHeightNode = adaptationAttributes.getNamedItem("height");
                        Node adaptationCodecsNode = adaptationAttributes.getNamedItem("codecs");
                        String adaptationIdValue = "";
                        String trackType = "unknown";
                        String contentType = "";
                        String adaptationMimeType = "";
                        String adaptationHeight = "";
                        if (adaptationIdNode != null) {
                            adaptationIdValue = adaptationIdNode.getNodeValue();
                        }
                        if (adaptationMimeTypeNode != null) {
                            adaptationMimeType = adaptationMimeTypeNode.getNodeValue();
                            // The track type comes from mimeType, but contentType below overrides
                            // it; e.g. mimeType "video/mp4" with contentType "audio" counts as
                            // audio.
                            trackType = adaptationMimeType.toLowerCase();
                        }
                        if (contentTypeNode != null) {
                            contentType = contentTypeNode.getNodeValue();
                            trackType = contentType.toLowerCase();
                        }
                        if (adaptationHeightNode != null) {
                            adaptationHeight = adaptationHeightNode.getNodeValue();
                        }
                        String adaptationCodecs = "";
                        if (adaptationCodecsNode != null) {
                            adaptationCodecs = adaptationCodecsNode.getNodeValue();
                        }
                        boolean isVideo = false;
                        boolean isAudio = false;
                        // A prefix match is used, so "video/mp4" and "video" both count as video.
                        if (trackType.startsWith("video")) {
                            isVideo = true;
                        } else if (trackType.startsWith("audio")) {
                            isAudio = true;
                        } else {
                            // Sets of other types, such as text, get no entry and use up no custom
                            // id number.
                            continue;
                        }
                        String adaptationId;
                        // An id attribute that is present but empty is treated like a missing one
                        // and gets custom_aid_N.
                        if (adaptationIdValue.equals("")) {
                            adaptationId = "custom_aid_" + Integer.toString(customAdaptationCounter);
                            customAdaptationCounter++;
                        } else {
                            adaptationId = adaptationIdValue;
                        }
                        MpdTrackSelector.Representation2 adaptationSet = new MpdTrackSelector.Representation2();
                        adaptationSet.flagIds = new ArrayList();
                        adaptationSet.adaptationId = adaptationId;
                        adaptationSet.contentType = contentType;
                        adaptationSet.count = 0;
                        adaptationSet.representationIds = new ArrayList();
                        adaptationSet.codecs = new ArrayList();
                        adaptationSet.mimeTypes = new ArrayList();
                        adaptationSet.bandwidths = new ArrayList();
                        adaptationSet.heights = new ArrayList();
                        adaptationSet.samplingRates = new ArrayList();
                        adaptationSet.downloadFlags = new ArrayList();
                        if (isVideo) {
                            // The set is added before its representations are read, so a set in
                            // which none pass the checks stays listed with count 0.
                            period.adaptationSets[0].add(adaptationSet);
                        } else if (isAudio) {
                            period.adaptationSets[1].add(adaptationSet);
                        } else {
                            throw new Exception("Unreachable code. Neither video nor audio.");
                        }
                        NodeList adaptationChildren = adaptationNode.getChildNodes();
                        int adaptationChildCount = adaptationChildren.getLength();
                        for (int j = 0; j < adaptationChildCount; j++) {
                            Node representationNode = adaptationChildren.item(j);
                            String childName = representationNode.getNodeName();
                            // Only direct Representation children are read; attributes on the
                            // Representation take precedence over those on the AdaptationSet.
                            if (childName.equalsIgnoreCase("Representation")) {
                                NamedNodeMap representationAttributes = representationNode.getAttributes();
                                Node representationIdNode = representationAttributes.getNamedItem("id");
                                Node codecsNode = representationAttributes.getNamedItem("codecs");
                                Node mimeTypeNode = representationAttributes.getNamedItem("mimeType");
                                Node bandwidthNode = representationAttributes.getNamedItem("bandwidth");
                                Node heightNode = representationAttributes.getNamedItem("height");
                                Node samplingRateNode = representationAttributes.getNamedItem("audioSamplingRate");
                                // A Representation without id, codecs (on it or its AdaptationSet)
                                // or bandwidth gets no marker and no entry, so it can never be
                                // selected and is never removed by writeModifiedMpd.
                                if ((representationIdNode != null) && ((codecsNode != null) || !adaptationCodecs.equals("")) && (bandwidthNode != null)) {
                                    String representationId = representationIdNode.getNodeValue();
                                    // Example: a Representation without codecs inside an
                                    // AdaptationSet with codecs "avc1.4d401f" gets "avc1.4d401f".
                                    String codec = (codecsNode != null) ? codecsNode.getNodeValue() : adaptationCodecs;
                                    String bandwidth = bandwidthNode.getNodeValue();
                                    String mimeType;
                                    if (mimeTypeNode != null) {
                                        mimeType = mimeTypeNode.getNodeValue();
                                    } else if (!adaptationMimeType.equals("")) {
                                        mimeType = adaptationMimeType;
                                    } else {
                                        // With no mimeType on the Representation or its set, the
                                        // representation is skipped without a marker or list
                                        // entry.
                                        continue;
                                    }
                                    // Height applies to video only; the order is the
                                    // Representation's own height, then the set's, then "-1".
                                    String height = "-1";
                                    if (isVideo) {
                                        if (heightNode != null) {
                                            height = heightNode.getNodeValue();
                                        } else {
                                            height = adaptationHeight;
                                            if (height.equals("")) {
                                                height = "-1";
                                            }
                                        }
                                    }
                                    // Audio entries take audioSamplingRate from the Representation
                                    // only; video entries always get "-1".
                                    String samplingRate = "-1";
                                    if ((isAudio) && (samplingRateNode != null)) {
                                        samplingRate = samplingRateNode.getNodeValue();
                                    }
                                    String flagId = Integer.toString(flagCounter);
                                    // marker element used later by writeModifiedMpd to find this representation
                                    Element downloadFlag = this.mpdDocument.createElement("DownloadFlag");
                                    downloadFlag.setAttribute("flagId", flagId);
                                    downloadFlag.setAttribute("periodId", periodId);
                                    downloadFlag.setAttribute("adaptId", adaptationId);
                                    downloadFlag.setAttribute("adaptContentType", contentType);
                                    downloadFlag.setAttribute("representId", representationId);
                                    downloadFlag.setAttribute("representCodec", codec);
                                    downloadFlag.setAttribute("representMimeType", mimeType);
                                    downloadFlag.setAttribute("representBandwidth", bandwidth);
                                    downloadFlag.setAttribute("representHeight", height);
                                    downloadFlag.setAttribute("representSamplingrate", samplingRate);
                                    // Appended as a child of the Representation, so
                                    // writeModifiedMpd finds the Representation as the marker's
                                    // parent and the AdaptationSet as its grandparent.
                                    representationNode.appendChild(downloadFlag);
                                    // These lists grow together, so index k refers to the same
                                    // representation in every one of them and count equals their
                                    // size.
                                    adaptationSet.count += 1;
                                    adaptationSet.flagIds.add(flagId);
                                    adaptationSet.representationIds.add(representationId);
                                    adaptationSet.codecs.add(codec);
                                    adaptationSet.mimeTypes.add(mimeType);
                                    adaptationSet.bandwidths.add(bandwidth);
                                    adaptationSet.heights.add(height);
                                    adaptationSet.samplingRates.add(samplingRate);
                                    adaptationSet.downloadFlags.add(Boolean.valueOf(false));
                                    flagCounter++;
                                }
                            }
                        }
                    }
                }
            }
            // Reached only after every Period has been processed.
            return true;
        } catch (Exception e) {
            // Any exception, including a malformed manifest, ends here with false, and periods may
            // then hold only the part parsed before the failure.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Applies the flags to the DOM and overwrites mpdPath with the result, returning that path;
     * gives null when nothing is deselected or an error occurs.
     */
    public String writeModifiedMpd() {
        ArrayList removedAdaptationFlags = new ArrayList();
        ArrayList removedRepresentationFlags = new ArrayList();
        ArrayList skippedFlags = new ArrayList();
        try {
            Iterator iterator = this.periods.iterator();
            while (iterator.hasNext()) {
                Period period = (Period) iterator.next();
                for (int i = 0; i < 2; i++) {
                    AdaptationSetList adaptationSetList = period.adaptationSets[i];
                    Iterator setIterator = adaptationSetList.iterator();
                    while (setIterator.hasNext()) {
                        Representation2 adaptationSet = (Representation2) setIterator.next();
                        // Collects the flagIds of every unselected representation in this set, in
                        // list order.
                        int count = adaptationSet.count;
                        skippedFlags.clear();
                        for (int k = 0; k < count; k++) {
                            if (!adaptationSet.downloadFlags.get(k).booleanValue()) {
                                skippedFlags.add(adaptationSet.flagIds.get(k));
                            }
                        }
                        // when nothing in a set is selected, the whole AdaptationSet is removed
                        if ((count > 0) && (skippedFlags.size() == count)) {
                            // One flagId is enough to find the whole set later: its marker's
                            // grandparent is the AdaptationSet element. A set with count 0 has no
                            // marker, so it is left in place.
                            removedAdaptationFlags.add((String) skippedFlags.get(0));
                        } else {
                            // Example: a set with flagIds 3, 4, 5 where only 4 is selected adds 3
                            // and 5 here, while a set with 6, 7 and nothing selected adds only 6
                            // to removedAdaptationFlags.
                            removedRepresentationFlags.addAll(skippedFlags);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // When every representation is selected, nothing is written and the markers stay in
        // mpdDocument.
        if ((removedAdaptationFlags.size() > 0) || (removedRepresentationFlags.size() > 0)) {
            try {
                NodeList flagNodes = mpdDocument.getElementsByTagName("DownloadFlag");
                int flagCount = flagNodes.getLength();
                // From the last marker back: the JVM's DOM keeps this list live, and a detached marker
                // leaves it, which would shift the markers after it.
                int j = flagCount - 1;
                while (j >= 0) {
                    Node flagNode = flagNodes.item(j);
                    Node flagIdNode = flagNode.getAttributes().getNamedItem("flagId");
                    if (flagIdNode != null) {
                        String flagId = flagIdNode.getNodeValue();
                        // The recorded flagId is the first marker of its set, and markers are
                        // visited last to first, so the set's other markers are already detached
                        // when this one is reached and removing the set takes no marker still
                        // waiting in the list.
                        int adaptationIndex = removedAdaptationFlags.indexOf(flagId);
                        if (adaptationIndex != -1) {
                            removedAdaptationFlags.remove(adaptationIndex);
                            // Marker, then Representation, then AdaptationSet: two getParentNode
                            // steps reach the set to remove from its Period.
                            Node adaptationSetNode = flagNode.getParentNode();
                            adaptationSetNode = adaptationSetNode.getParentNode();
                            Node periodNode = adaptationSetNode.getParentNode();
                            periodNode.removeChild(adaptationSetNode);
                        }
                        // A flagId is only ever in one of the two lists, since each set feeds
                        // either the set-removal list or the representation-removal list.
                        int representationIndex = removedRepresentationFlags.indexOf(flagId);
                        if (representationIndex != -1) {
                            removedRepresentationFlags.remove(representationIndex);
                            // Removes just this Representation, keeping its siblings and the set.
                            Node representationNode = flagNode.getParentNode();
                            representationNode.getParentNode().removeChild(representationNode);
                        }
                    }
                    // Every marker is detached, even one inside a set already removed, so none
                    // reach the written manifest.
                    Node flagParent = flagNode.getParentNode();
                    flagParent.removeChild(flagNode);
                    j--;
                }
                // Serializes the edited document over the downloaded file at mpdPath.
                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                Transformer transformer = transformerFactory.newTransformer();
                DOMSource domSource = new DOMSource(this.mpdDocument);
                StreamResult streamResult = new StreamResult(this.mpdPath);
                transformer.transform(domSource, streamResult);
                return this.mpdPath;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Walks every period and set through the public getters and composes one text line per set and
     * per representation, each representation marked " --> download" or " --> skip" by its flag.
     */
    public void logInfo() {
        int periodCount = getNumberOfPeriod();
        try {
            for (int j = 0; j < periodCount; j++) {
                String periodMessage = "Period: " + this.periods.get(j).id;
                int videoSetCount = getNumberOfVideoAdaptiveSet(j);
                for (int m = 0; m < videoSetCount; m++) {
                    String videoMessage = "  Video: " + this.periods.get(j).adaptationSets[0].get(m).adaptationId + " (" + this.periods.get(j).adaptationSets[0].get(m).contentType + ")";
                    int representationCount = getNumberOfVideoRepresentation(j, m);
                    String[] mimeTypes = getVideoMimeTypes(j, m);
                    String[] codecs = getVideoCodecs(j, m);
                    String[] bandwidths = getVideoBandwidths(j, m);
                    String[] heights = getVideoHeights(j, m);
                    for (int r = 0; r < representationCount; r++) {
                        // Index r is valid in every array because each was sized from the same
                        // representation count.
                        String representationMessage = "    " + this.periods.get(j).adaptationSets[0].get(m).representationIds.get(r) + ", " + mimeTypes[r] + ", " + codecs[r] + ", " + bandwidths[r] + " bps, " + heights[r] + " px " + (this.periods.get(j).adaptationSets[0].get(m).downloadFlags.get(r).booleanValue() ? " --> download" : " --> skip");
                    }
                }
                int audioSetCount = getNumberOfAudioAdaptiveSet(j);
                for (int a = 0; a < audioSetCount; a++) {
                    String audioMessage = "  Audio: " + this.periods.get(j).adaptationSets[1].get(a).adaptationId + " (" + this.periods.get(j).adaptationSets[1].get(a).contentType + ")";
                    int representationCount = getNumberOfAudioRepresentation(j, a);
                    String[] mimeTypes = getAudioMimeTypes(j, a);
                    String[] codecs = getAudioCodecs(j, a);
                    String[] bandwidths = getAudioBandwidths(j, a);
                    String[] samplingRates = getAudioSamplingrates(j, a);
                    for (int r = 0; r < representationCount; r++) {
                        String representationMessage = "    " + this.periods.get(j).adaptationSets[1].get(a).representationIds.get(r) + ", " + mimeTypes[r] + ", " + codecs[r] + ", " + bandwidths[r] + " bps, " + samplingRates[r] + " MHz " + (this.periods.get(j).adaptationSets[1].get(a).downloadFlags.get(r).booleanValue() ? " --> download" : " --> skip");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be set before parseMpd for the header to be sent with the manifest request.
     */
    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    /**
     * Runs on the thread started by parseMpd and streams the response body to mpdPath in 1 KB
     * chunks; errors are printed and true is returned in every case.
     */
    private boolean downloadMpd(Uri uri) {
        try {
            URL url = new URL(uri.toString());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Cookie", this.cookie);
            connection.connect();
            File mpdFile = new File(this.mpdPath);
            try (InputStream inputStream = new BufferedInputStream(connection.getInputStream());
                 OutputStream outputStream = new FileOutputStream(mpdFile)) {
                byte[] buffer = new byte[1024];
                for (int read = inputStream.read(buffer); read != -1; read = inputStream.read(buffer)) {
                    outputStream.write(buffer, 0, read);
                }
                outputStream.flush();
            } finally {
                // Disconnects whether or not the copy succeeded, after the streams are closed by
                // try-with-resources.
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * List of the adaptation sets of one track type within a Period; a non-static inner class, so
     * instances are tied to a selector.
     */
    public class AdaptationSetList
            extends ArrayList<MpdTrackSelector.Representation2> {
        public AdaptationSetList() {
        }
    }

    /**
     * One manifest Period: its id attribute or generated custom_pid_N, plus its video and audio
     * sets.
     */
    public class Period {
        public String id;
        // index 0 holds the video adaptation sets, index 1 the audio ones
        public MpdTrackSelector.AdaptationSetList[] adaptationSets = new AdaptationSetList[2];

        public Period() {
        }
    }

    /**
     * One AdaptationSet: its id, its contentType attribute (empty when absent) and parallel
     * per-representation lists, all indexed by the same representation position.
     */
    public class Representation2 {
        public ArrayList<String> representationIds;
        public ArrayList<String> codecs;
        public ArrayList<String> mimeTypes;
        public ArrayList<String> bandwidths;
        public ArrayList<String> heights;
        public ArrayList<String> samplingRates;
        public ArrayList<Boolean> downloadFlags;
        public ArrayList<String> flagIds;
        /**
         * Number of accepted representations, kept equal to the size of each list above.
         */
        public int count;
        public String adaptationId;
        public String contentType;

        public Representation2() {
        }
    }
}

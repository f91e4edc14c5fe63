// Stand-in for Firebase Dynamic Links' DynamicLink (com.google.firebase:firebase-dynamic-links),
// which no package registry reached here serves. There is no link-shortening server: the "short"
// link is the long form, the domain prefix with the deep link in its "link" parameter, which
// FirebaseDynamicLinks.getDynamicLink reads back.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLink {

    /** Options for opening the link on Android; the callers set none. */
    public static class AndroidParameters {

        public static class Builder {
            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }

    /** Options for opening the link on iOS; only the bundle id is given, and no iOS app is here. */
    public static class IosParameters {

        public static class Builder {
            public Builder(String bundleId) {
            }

            public IosParameters build() {
                return new IosParameters();
            }
        }
    }

    public static class Builder {

        public Uri link;
        public Uri longLink;
        public String domainUriPrefix;
        public AndroidParameters androidParameters;

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        /** The older name of the domain prefix: a domain without a scheme. */
        public Builder setDynamicLinkDomain(String domain) {
            return setDomainUriPrefix(domain);
        }

        public Builder setIosParameters(IosParameters iosParameters) {
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            this.androidParameters = androidParameters;
            return this;
        }

        /**
         * A long link given with setLongLink is used as it is. Otherwise the link is built from the
         * domain prefix (https:// is added when it has no scheme) and the deep link. Fails when
         * neither a long link nor both prefix and deep link are set.
         */
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (longLink != null) {
                return Tasks.forResult(new ShortDynamicLink(longLink));
            }
            if (link == null || domainUriPrefix == null || domainUriPrefix.isEmpty()) {
                return Tasks.forException(new IllegalArgumentException("A link and a domain prefix are required"));
            }
            String prefix = domainUriPrefix.contains("://") ? domainUriPrefix : "https://" + domainUriPrefix;
            Uri built = Uri.parse(prefix).buildUpon()
                    .appendQueryParameter("link", link.toString())
                    .build();
            return Tasks.forResult(new ShortDynamicLink(built));
        }
    }
}

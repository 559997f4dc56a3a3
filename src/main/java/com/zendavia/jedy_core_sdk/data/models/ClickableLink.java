/*
 * Holds link text and the URL it opens, with value equality over both fields.
 */
package com.zendavia.jedy_core_sdk.data.models;

import kotlin.jvm.internal.Intrinsics;

public final class ClickableLink {
    public final String clickableText;
    public final String url;

    public ClickableLink(String clickableText, String url) {
        // Both fields are checked at construction, so null for either throws, and hashCode can
        // call them without a null test.
        Intrinsics.checkNotNullParameter(clickableText, "clickableText");
        Intrinsics.checkNotNullParameter(url, "url");
        this.clickableText = clickableText;
        this.url = url;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClickableLink)) {
            return false;
        }
        ClickableLink clickableLink = (ClickableLink) obj;
        return Intrinsics.areEqual(clickableText, clickableLink.clickableText) && Intrinsics.areEqual(url, clickableLink.url);
    }

    @Override
    public final int hashCode() {
        // Example: text "a" and url "a" give 97 × 31 + 97 = 3104.
        return url.hashCode() + (clickableText.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "ClickableLink(clickableText=" + clickableText + ", url=" + url + ")";
    }
}

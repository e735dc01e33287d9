/*
 * The helper RegionQuery uses when ApiUrls.useAltDatabase is set. Only location.db is bundled and
 * copied, so it opens that same prebuilt file.
 */
package com.netease.vshow.android.sdk.utils;

import android.content.Context;

class AltRegionDbHelper extends DefaultRegionDbHelper {

    AltRegionDbHelper(RegionQuery owner, Context context) {
        super(owner, context);
    }
}

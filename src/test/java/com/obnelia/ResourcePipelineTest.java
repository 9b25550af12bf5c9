/*
 * Checks under Robolectric that ids taken from StringResources and ResourceIds resolve through the
 * app's Resources.
 */
package com.obnelia;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;

import app.drawables.StringResources;
import app.resources3.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numeric id classes of the code reach, in the running app, the resources of their names. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {
    @Test
    public void numericIdsResolveToTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        Resources resources = context.getResources();

        // Type and entry name are joined as type/name, so the check proves that the id points at
        // the app_name string resource.
        assertEquals("string/app_name", resources.getResourceTypeName(StringResources.app_name) + "/"
                + resources.getResourceEntryName(StringResources.app_name));
        // Reading the text by either id must give the same result as the R id.
        assertEquals(context.getString(R.string.app_name), context.getString(StringResources.app_name));
        assertEquals("id/toolbar", resources.getResourceTypeName(ResourceIds.toolbar) + "/"
                + resources.getResourceEntryName(ResourceIds.toolbar));
    }
}

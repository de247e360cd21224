/*
 * Lets BundleStep report a purchase outcome: acquired or rejected with the bundle, or failed with
 * the error.
 */
package com.lanreza.kaman_android.core.flow;

import com.lanreza.kaman_android.models.ModelBundle;
import com.lanreza.kaman_android.models.ModelError;

public interface BundleCallback
{
    void onBundleAcquired(ModelBundle bundle);
    void onBundleRejected(ModelBundle bundle);
    void onBundleFailed(ModelError error);
}

package com.ellafen.stampsdk;

import com.ellafen.stampsdk.models.EllaFenResult;

/**
 * Receives stamp match results and sync completion from EllaFenView and its tasks.
 */
public interface EllaFenListener {
    void onGetSerialResult(EllaFenResult result);

    void onSyncCompleted(boolean success);
}

/*
 * Callbacks through which the duplicate-image screens report duplicates found, photos cleaned and
 * changes to marked items, separately for the exact and similar tabs.
 */
package com.selbetec.playit.videoplayer.similarimage;

import java.io.Serializable;

public interface MarkedListener extends Serializable {

    void photosCleanedExact(int photosCleaned);

    void photosCleanedSimilar(int photosCleaned);

    void updateDuplicateFoundExact(int duplicateFound);

    void updateDuplicateFoundSimilar(int duplicateFound);

    void updateMarkedExact();

    void updateMarkedSimilar();
}

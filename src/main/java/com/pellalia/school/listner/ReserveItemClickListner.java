/*
 * Callback that passes the tapped library model to whoever handles reservation taps.
 */
package com.pellalia.school.listner;

import com.pellalia.school.library.LibraryModel;

public interface ReserveItemClickListner {
    void onItemClickListner(LibraryModel model);
}

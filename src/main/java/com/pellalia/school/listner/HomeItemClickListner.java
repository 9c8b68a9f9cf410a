/*
 * Callback for taps on home-screen items and recent entries, each passing the tapped model.
 */
package com.pellalia.school.listner;

import com.pellalia.school.home.HomeModel;
import com.pellalia.school.home.RecentModel;

public interface HomeItemClickListner {

    void onItemClickListner(HomeModel model);
    void onRecentClick(RecentModel model);
}

/*
 * View contract that receives the processed video path and its thumbnail file names.
 */
package app.home;

import app.mvp.view.BaseView;

import java.util.ArrayList;

public interface HomeView extends BaseView {
  void onResultReady(String video, ArrayList<String> frames);
}

/*
 * Model contract for the home menu: the whole list, or one entry by position.
 */
package app.home;

import app.mvp.contract.BaseModel;

import java.util.ArrayList;

public interface MenuItemSource extends BaseModel {
  ArrayList<MenuItem> getItems();

  MenuItem getItem(int position);
}

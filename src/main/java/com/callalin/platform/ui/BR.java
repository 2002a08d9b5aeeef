/*
 * Integer ids naming each binding variable of this module's layouts. _all is 0, and the others run
 * from 1 to 22 in alphabetical order of their names, from banner to viewModel.
 */
package com.callalin.platform.ui;

/**
 * Binding variable ids of this module's layouts, in the order of DataBinderMapperImpl's name table.
 */
public class BR {
  /**
   * Passing _all to a property change notification marks every variable as changed at once.
   */
  public static final int _all = 0;

  public static final int banner = 1;

  public static final int checked = 2;

  public static final int commonTitleBarInfo = 3;

  public static final int consentPopupResultSet = 4;

  public static final int currentPage = 5;

  public static final int hasTitleBar = 6;

  public static final int isLandscape = 7;

  public static final int isSwitchEnabled = 8;

  public static final int isThreadEmpty = 9;

  public static final int isUserAgreement = 10;

  public static final int lastPage = 11;

  public static final int linkTitle = 12;

  public static final int mainBannerWidth = 13;

  public static final int onClickListener = 14;

  public static final int orientation = 15;

  public static final int termsItem = 16;

  public static final int textChangeListener = 17;

  public static final int thread = 18;

  public static final int threadAuthor = 19;

  public static final int type = 20;

  public static final int userConsentInfo = 21;

  public static final int viewModel = 22;
}

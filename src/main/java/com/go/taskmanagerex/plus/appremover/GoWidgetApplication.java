/*
 * Runs a one-time initializer and builds a widget helper when the process starts. On every
 * configuration change it fetches the shared AppManager and refreshes it before handing the change
 * to the framework.
 */
package com.go.taskmanagerex.plus.appremover;

import android.app.Application;
import android.content.res.Configuration;

import unnamed.ApplicationInitializer;
import unnamed.AppManager;
import unnamed.AppWidgetHelper;

public class GoWidgetApplication extends Application {
	private AppManager appManager;
	private AppWidgetHelper widgetHelper = null;

	@Override
	public void onCreate() {
		super.onCreate();
		new ApplicationInitializer().init(this);
		widgetHelper = new AppWidgetHelper(getApplicationContext());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The instance is fetched again on each change rather than kept from onCreate, so
		// appManager stays null until the first configuration change.
		appManager = AppManager.getInstance(getApplicationContext());
		appManager.refresh(getApplicationContext());
		super.onConfigurationChanged(newConfig);
	}

}

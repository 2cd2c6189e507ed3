/*
 * Restarts the app. createIntent is called inside the process to be replaced and records that
 * process's PID in the intent. When this activity starts, it kills the process with that PID,
 * starts the package's launcher activity in a new task, then finishes and kills its own process.
 * If the extra is missing, the PID defaults to -1.
 */
package jp.co.ralsafen.nsdev.kmlviewer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class RestartActivity extends Activity{
	public static final String EXTRA_MAIN_PID = "RestartActivity.main_pid";

	public static Intent createIntent(Context context){
		Intent intent = new Intent();
		intent.setClassName(
								context.getPackageName(), 
								RestartActivity.class.getName());
		// FLAG_ACTIVITY_NEW_TASK lets the intent be started from any Context, not only from an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		//現在のプロセスID取得してインテントにセット
		int mainPid=android.os.Process.myPid();
		intent.putExtra(EXTRA_MAIN_PID,mainPid);

		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		//----------------------------
		//メインアプリを終了させる
		//----------------------------
		Intent intent=getIntent();

		int main_pid=intent.getIntExtra(EXTRA_MAIN_PID,-1);
		android.os.Process.killProcess(main_pid);

		//----------------------------
		//メインアプリ（ランチャー)を起動
		//----------------------------
		Context context = getApplicationContext();

		Intent mainLauncherIntent = new Intent(Intent.ACTION_MAIN);

		String mainPackage = getPackageName();
		PackageManager packageManager = getPackageManager();
		// The restart target is not hard-coded: it is whatever class the package manager reports
		// as this package's launch activity.
		Intent intentLaunch = packageManager.getLaunchIntentForPackage(mainPackage);
		ComponentName componentName = intentLaunch.getComponent();
		String mainLauncher = componentName.getClassName();

		mainLauncherIntent.setClassName(context.getPackageName(), mainLauncher);
		mainLauncherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(mainLauncherIntent);

		//----------------------------
		//自分をを終了させる
		//----------------------------
		finish();

		//----------------------------
		//自分自身のプロセスを終了
		//----------------------------
		android.os.Process.killProcess(android.os.Process.myPid());

	}

}

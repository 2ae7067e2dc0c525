/*
 * ORMLite open helper for the SQLite file tt.db at schema version 9, whose only managed table is
 * the one mapped by DataCache; AbstractDao obtains it through OpenHelperManager.
 */
package com.example.yimu.tdfdoc.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.example.yimu.tdfdoc.been.DataCache;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lidroid.xutils.util.LogUtils;

/**
 * 应用类继承数据库帮助类
 */
public class BaseDataHelper extends OrmLiteSqliteOpenHelper{
	public static final String DATABASE_NAME ="tt.db";
	/**
	 * Raising this number makes the framework call onUpgrade on devices holding an older version,
	 * which wipes the cached table.
	 */
	public static final int DATABASE_VERSION = 9;
	private Context context;
	public BaseDataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * 数据库创建的时候调用，用于创建表
	 */
	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase,ConnectionSource connectionSource) {
		LogUtils.i("数据库-------创建表");
		try {
			TableUtils.createTableIfNotExists(connectionSource,DataCache.class);
		}catch(SQLException e){
			e.printStackTrace();
			LogUtils.e("数据库--创建表不成功", e);
		}catch (java.sql.SQLException e) {
			e.printStackTrace();
		} 
	}

	/**
	 * 数据库升级会调用，删除旧表后重新创建
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase,ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// onCreate runs first, creating the table if missing, then the table is dropped with
		// errors ignored and recreated, so every cached row is lost on upgrade.
		onCreate(sqliteDatabase, connectionSource);
		LogUtils.i("数据库-------更新表");
		try {
			TableUtils.dropTable(connectionSource,DataCache.class, true);
			TableUtils.createTableIfNotExists(connectionSource,DataCache.class);
		} catch (SQLException e) {
			LogUtils.e("数据库--表更新失败", e);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		} 
	}

}

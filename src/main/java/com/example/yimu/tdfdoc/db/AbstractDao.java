/*
 * Generic ORMLite data-access base: the constructor asks OpenHelperManager for the shared
 * BaseDataHelper and gets a Dao for the entity class, and every later method works through that
 * dao or helper. Subclasses bind T to an entity and K to its id type, and may use the protected
 * context, dao and raw database getters. Failures are caught and logged, never rethrown, so
 * callers see them only as false, null or a silent no-op.
 */
package com.example.yimu.tdfdoc.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

/**
 * 通用dao的类
 * @param <T>
 */
public abstract class AbstractDao<T,K> {
	private static final String TAG = AbstractDao.class.getName();
	// 上下文，子类可以直接使用
	protected Context context = null; 
	// 加入实体类后，会进行泛型的替换，用于获取数据库
	protected Dao<T,K> dao = null;
	private BaseDataHelper dbHelper = null;
	
	/**
	 * 
	 * @param context
	 * @param tClass
	 */
	public AbstractDao(Context context,Class<T>tClass){
		//获取数据库帮助类
		dbHelper = OpenHelperManager.getHelper(context, BaseDataHelper.class);
		// If getDao fails, both exception types are swallowed, so dao stays null while context is
		// still set.
		try {
			dao = dbHelper.getDao(tClass);
		} catch (SQLException e) {
			LogUtils.w("数据库--获取dao出错",e);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		this.context = context;
	}
	
	/**
	 * 可写数据库
	 * @return
	 */
	protected SQLiteDatabase getWritableDatabase(){
		return dbHelper.getWritableDatabase();
	}
	
	/**
	 * 可读数据库
	 * @return
	 */
	protected SQLiteDatabase getReadableDatabase(){
		return dbHelper.getReadableDatabase();
	}
	
	/**
	 * 数据库表中添加或者更新数据
	 * @param object
	 * @return
	 */
	public boolean addOrUpdate(T object){
		// createOrUpdate inserts when the object's id is not yet stored and updates otherwise;
		// false means either SQLException type was thrown, and the Android one is dropped without
		// logging.
		try {
			//如果存在则更新,否则创建
			dao.createOrUpdate(object);
			return true;
		} catch (SQLException e) {
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * 批量添加
	 * @param objects
	 */
	public void batchAddOrUpdate(List<T> objects){
		// The loop sits inside the try, so the first failing object stops the batch while rows
		// already written stay; no transaction wraps it.
		try {
			for(T object:objects){
				dao.createOrUpdate(object);
			}
		} catch (SQLException e) {
			LogUtils.w("数据库--获取dao出错",e);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 根据主键删除数据
	 * @param key
	 */
	public void delete(K key){
		try {
			dao.deleteById(key);
		} catch (SQLException e) {
			LogUtils.w("数据库--删除数据出错",e);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 删除所有数据
	 */
	public void deleteALL(){
		try {
			// Every row is loaded into memory first and then deleted as a collection.
			List<T> list = dao.queryForAll();
			dao.delete(list);
		} catch (SQLException e) {
			LogUtils.w("数据库--清空数据出错",e);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据某列的值获取表中的第一条数据
	 * @param cloumn
	 * @param result
	 */
	public T getItem(String cloumn, Object result){
		QueryBuilder<T, K> queryBuilder = dao.queryBuilder();
		try {
			// cloumn must be the database column name; queryForFirst yields null when no row
			// matches, the same value returned after an error.
			queryBuilder.where().eq(cloumn,  result);
			return queryBuilder.queryForFirst();
		} catch (SQLException e) {
			LogUtils.w("数据库--获取数据出错",e);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 根据某列的值获取表中的数据
	 * @param cloumn
	 * @param result
	 */
	public List<T> getItems(String cloumn, Object result){
		List<T> list = null;
		QueryBuilder<T, K> queryBuilder = dao.queryBuilder();
		try {
			queryBuilder.where().eq(cloumn,  result);
			// Null comes back only on error; a query with no match gives an empty list.
			list = queryBuilder.query();
		} catch (SQLException e) {
			LogUtils.w("数据库--获取数据集出错",e);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 根据主键获取表中的数据
	 * @param key
	 */
	public T getItem(K key){
		try {
			return dao.queryForId(key);
		} catch (SQLException e) {
			LogUtils.w("数据库--获取数据出错",e);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 查询所有数据
	 * @return
	 */
	public List<T> getALL(){
		try {
			return dao.queryForAll();
		} catch (SQLException e) {
			LogUtils.w("数据库--获取数据出错",e);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
}

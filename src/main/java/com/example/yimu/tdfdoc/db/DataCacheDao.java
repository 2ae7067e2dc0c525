/*
 * DataCache access keyed by String ids, built on AbstractDao: it adds lookups that reduce a row to
 * its nickname or avatar URL, deletion by the openId column, and a list read where empty becomes
 * null.
 */
package com.example.yimu.tdfdoc.db;

import android.content.Context;
import android.database.SQLException;

import com.example.yimu.tdfdoc.been.DataCache;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

/**
 * DataCache表的对应类Dao层
 */
public class DataCacheDao extends AbstractDao<DataCache,String>{

	
	private static final String TAG = DataCacheDao.class.getName();

	public DataCacheDao(Context context){
		super(context,DataCache.class);
	}
	
	/**
	 * 添加或更新缓存数据
	 * @param dataCache
	 */
	@Override
	public boolean addOrUpdate(DataCache dataCache){
		boolean b = true;
		try {
			// Unlike the base version this catches any Exception, runtime ones included, and logs
			// success as well as failure.
			dao.createOrUpdate(dataCache);
			LogUtils.w("数据库--数据添加成功");
		} catch (Exception e) {
			LogUtils.w("数据库--数据添加失败",e);
			b = false;
		}
		return b;
	}
	
	/**
	 * 获取昵称
	 * @param openId
	 */
	public String getDataCache(String openId){
		// openId is passed as the primary key; a missing row or a null or empty nickname all give
		// null.
		DataCache dataCache = getItem(openId);
		if(dataCache!=null ){
			if(dataCache.nickName!=null&&dataCache.nickName.length()!=0){
				return dataCache.nickName;
			}
		}
		return null;
	}
	
	/**
	 * 获取聊天人头像地址
	 * @param openId
	 */
	public String getDataCacheUrl(String openId){
		DataCache dataCache = getItem(openId);
		if(dataCache!=null ){
			if(dataCache.avatarUrl!=null&&dataCache.avatarUrl.length()!=0){
				return dataCache.avatarUrl;
			}
		}
		return null;
	}
	

	/**
	 * 根据openId删除缓存数据
	 * @param openId
	 */
	public boolean deleteDataCache(String openId){
		//获取删除构建者
		DeleteBuilder<DataCache,String> deletebuilder = dao.deleteBuilder();
		try {
			//设置删除条件，凡是符合条件的都被删除
			deletebuilder.where().eq("openId", openId);
			deletebuilder.delete();
			return true;
		} catch (SQLException e) {
			LogUtils.w("数据库--数据删除失败", e);
		} catch (java.sql.SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	public List<DataCache> getAll(){
		List<DataCache> dataList =getALL();
		// An empty table is turned into null, so callers test for null alone.
		if(dataList==null||dataList.size()==0){
			dataList = null;
		}
		return dataList;
	}

}

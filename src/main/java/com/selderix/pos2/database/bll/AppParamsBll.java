/*
 * Wraps AppParamsDao in a lazily created singleton that turns DAO exceptions into status values.
 * deleteAll gives 1 or -1, insert gives true or false, and select returns the DAO's rows or null.
 */
package com.selderix.pos2.database.bll;

import com.selderix.pos2.database.dao.AppParamsDao;

public class AppParamsBll
{
	private AppParamsDao appParamsDao = new AppParamsDao();

	private static AppParamsBll instance;

	private AppParamsBll()
	{
	}

	public synchronized static AppParamsBll getInstance()
	{
		if (instance == null)
			instance = new AppParamsBll();
		return instance;
	}

	/**
	 * The exception is dropped without logging, so -1 is the only sign that the delete failed.
	 */
	public int deleteAll()
	{
		int status = -1;
		try
		{
			appParamsDao.deleteAll();
			status = 1;
		}
		catch (Exception e)
		{
		}
		return status;
	}

	public boolean insert(String Datas)
	{
		boolean status = false;
		try
		{
			appParamsDao.insert(Datas);
			status = true;
		}
		catch (Exception e)
		{
		}
		return status;
	}

	public String[] select()
	{
		try
		{
			return appParamsDao.findAll();
		}
		catch (Exception e)
		{

			e.printStackTrace();

			return null;
		}

	}

}

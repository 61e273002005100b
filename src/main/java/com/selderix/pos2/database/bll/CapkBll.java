/*
 * A singleton front for CapkDao that converts DAO exceptions into results. insert and deleteAll
 * return 1 on success and -1 on failure, and select returns the DAO's rows, or null after printing
 * the stack trace.
 */
package com.selderix.pos2.database.bll;

import android.content.Context;

import com.selderix.pos2.database.dao.CapkDao;

public class CapkBll
{
	private CapkDao capkDao = new CapkDao();

	private static CapkBll instance;

	private CapkBll()
	{

	}

	public synchronized static CapkBll getInstance()
	{
		if (instance == null)
			instance = new CapkBll();
		return instance;
	}

	/**
	 * Unlike AppParamsBll.insert, this reports its outcome through an int rather than a boolean.
	 */
	public int insert(String Datas)
	{
		int status = -1;
		try
		{
			capkDao.insert(Datas);
			status = 1;
		}
		catch (Exception e)
		{
		}
		return status;
	}

	public int deleteAll()
	{
		int status = -1;
		try
		{
			capkDao.deleteAll();
			status = 1;
		}
		catch (Exception e)
		{
		}
		return status;
	}

	public String[] select(Context context)
	{
		try
		{
			return capkDao.findAll();
		}
		catch (Exception e)
		{

			e.printStackTrace();

			return null;
		}

	}

}

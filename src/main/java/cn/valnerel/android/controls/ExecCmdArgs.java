/*
 * Carries two ints and an object between callers. isBusy is set to true by each constructor that
 * takes arguments and cleared by Clear, so an instance can be reused.
 */
package cn.valnerel.android.controls;

/** 信息传递的参数*/
public class ExecCmdArgs
{
	/** 参数1*/
	public int Arg1;
	/** 参数2*/
	public int Arg2;
	/** 参数3*/
	public Object Obj;
	/**
	 * False after the no-argument constructor or after Clear.
	 */
	public boolean isBusy = false;

	/*************************************************************
	 * 信息传递的参数
	 *************************************************************/
	public ExecCmdArgs()
	{

	}

	/*************************************************************
	 * 信息传递的参数
	 *************************************************************/
	public ExecCmdArgs(int _Arg1)
	{
		this.Arg1 = _Arg1;
		isBusy = true;
	}

	/*************************************************************
	 * 信息传递的参数
	 *************************************************************/
	public ExecCmdArgs(int _Arg1, int _Arg2)
	{
		this.Arg1 = _Arg1;
		this.Arg2 = _Arg2;
		isBusy = true;
	}

	/*************************************************************
	 * 信息传递的参数
	 *************************************************************/
	public ExecCmdArgs(int _Arg1, int _Arg2, Object _Obj)
	{
		this.Arg1 = _Arg1;
		this.Arg2 = _Arg2;
		this.Obj = _Obj;
		isBusy = true;
	}

	/*************************************************************
	 * 清空参数列表
	 *************************************************************/
	public void Clear()
	{
		// Resets every field to its default, which marks the instance free again.
		this.Arg1 = this.Arg2 = 0;
		this.Obj = null;
		isBusy = false;
	}
}

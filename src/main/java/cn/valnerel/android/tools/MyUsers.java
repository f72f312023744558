package cn.valnerel.android.tools;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 因为Android的安全机制使得APP程序只能访问自己的私有的数据，而要和其他程序共享数据，就必须要用到ContentProvider。<br/>
 * A ContentProvider allows some features of another application’s resources to
 * be exposed to partner applications without giving full access to the
 * underlying resources<br/>
 * <br/>
 * 
 * Content Providers关键概念解释：<br/>
 * 1.URI
 * ContentProvider中用URI标示数据的唯一位置，URI的格式与HTTP地址类似<br/>
 * 第一部分 是协议 content是固定的<br/>
 * 第二部分 指定url所对应的ContentProvider()<br/>
 * 第三部分 被request的数据所对应的path<br/>
 * Row ID是Table的一个column，通常来说，Row ID就是Table中的主关键字。<br/>
 * 2.ContentProvider 通常不直接被访问，而是通过 ContentResolver 来访问<br/>
 * 3.在ContentProvider中，URI 都映射为数据库中的表<br/>
 * ContentProvider中我们用Uri表示数据源，可以是数据库或者其它数据文件<br/>
 * 4. Content values are stored within use with ContentProviders.<br/>
 * (数据库中的数据表还需要一个ContentValues对象才能存数进去)<br/>
 * 
 */
public class MyUsers {

	// provider 的name（authority属性）
	public static final String AUTHORITY = "com.wissen.MyContentProvider";

	// the MyUsers Table implements the BaseColumn interface (for the _ID
	// column)
	public static final class User implements BaseColumns {

		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY);

		/**
		 * Column name for the user's name. It sits next to _ID, which comes from BaseColumns.
		 */
		public static final String USER_NAME = "USER_NAME";
	}
}

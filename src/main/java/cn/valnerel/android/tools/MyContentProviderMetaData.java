/*
 * Gathers the constant names shared by a book content provider: its authority, the database file,
 * the version and the table name. A nested class holds the table's URI, MIME types and column
 * names, so every caller spells them the same way.
 */
package cn.valnerel.android.tools;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 用以描述数据库/table的信息，以防止出现错误的写入内容
 * 
 */
public class MyContentProviderMetaData
{

    public static final String AUTHORITY = "cn.android.provider.bookprovider";// 内容提供者的唯一标识

    public static final String DATABASE_NAME = "MyCOOKIE.db";// 数据库的名字

    public static final int DATABASE_VERSION = 1;

    public static final String BOOKS_TABLE_NAME = "MyCOOKIE";// 表的名字

    /**
     * 数据库中的table
     * 
     */
    public static final class BookTableMetaData implements BaseColumns// 继承_id和_count两个列名
    {
        // 访问内容提供者的uri
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + BOOKS_TABLE_NAME);

        /**
         * The "dir" type marks a result of many rows; CONTENT_ITEM_TYPE below marks a single row.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.androidCOOKIE.COOKIE";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.androidCOOKIE.COOKIE";

        /**
         * Repeats BOOKS_TABLE_NAME, so the URI path and the table name stay the same string.
         */
        public static final String TABLE_NAME = BOOKS_TABLE_NAME;

        // 以下是表的列名
        public static final String BOOK_NAME = "name";

        public static final String BOOK_AUTHOR = "author";

        public static final String BOOK_ISBN = "isbn";

        public static final String CREATED_DATE = "created";

        public static final String MODIFIED_DATE = "modified";

        /**
         * Expands to "modified DESC", so the most recently modified rows come first.
         */
        public static final String DEFAULT_SORT_ORDER = MODIFIED_DATE + " DESC";
    }

}

/*
 * Wraps the app's SQLite database. open() builds it from assets/quotes.sql the first time and must
 * be called before any query; close() ends the connection. Every read goes through rows(), which
 * turns each result row into a map of column name to text. The activities, the alarm and the
 * update service each open their own DAO.
 */
package com.seldevex.freequotes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The quotes database. It is made on first open from assets/quotes.sql (schema and sample data).
 * Rows come back as maps of column name to text, as the list adapters read them.
 */
public class DAO
{
	/**
	 * The inner join drops quotes whose author is missing. Its column names become the map keys
	 * that the callers read, such as qu_text and au_name.
	 */
	private static final String QUOTE_ROWS = "SELECT q.qu_id, q.qu_text, q.qu_favorite, a.au_id, a.au_name, a.au_picture, a.au_picture_sdcard"
			+ " FROM quotes q JOIN authors a ON a.au_id = q.au_id";
	private final Context context;
	/**
	 * Null until open() is called; every method below uses it.
	 */
	private SQLiteDatabase db;

	public DAO(Context context)
	{
		this.context = context;
	}

	public void open()
	{
		// SQLiteOpenHelper runs onCreate only when the database file has no version yet. It runs
		// onCreate inside a transaction, so a failure there rolls back and the script runs again
		// on the next open.
		db = new SQLiteOpenHelper(context, "quotes.db", null, 1)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				try (InputStream in = context.getAssets().open("quotes.sql"))
				{
					// execSQL takes one statement at a time, so the script is cut at each
					// semicolon that ends a line.
					for (String statement : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";\n"))
					{
						// This skips empty pieces, such as the one after the final ";\n".
						if (statement.trim().length() > 0)
						{
							db.execSQL(statement);
						}
					}
				}
				catch (IOException e)
				{
					throw new IllegalStateException("assets/quotes.sql cannot be read", e);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}
		}.getWritableDatabase();
	}

	public void close()
	{
		db.close();
	}

	/** The id of a quote picked at random. */
	public int getQotdId()
	{
		// RANDOM() orders the rows at random and LIMIT keeps one. With no rows, longForQuery
		// throws SQLiteDoneException.
		return (int) DatabaseUtils.longForQuery(db, "SELECT qu_id FROM quotes ORDER BY RANDOM() LIMIT 1", null);
	}

	public int getLastAuthorId()
	{
		// IFNULL turns the NULL that MAX gives on an empty table into 0. With the sample data
		// these two methods give 3 and 6, the numbers in the updates URL that UpdatesTest expects.
		return (int) DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(au_id), 0) FROM authors", null);
	}

	public int getLastQuoteId()
	{
		return (int) DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(qu_id), 0) FROM quotes", null);
	}

	/** Every quote for authorId 0, else that author's quotes. */
	public ArrayList<HashMap<String, String>> getQuotes(int authorId)
	{
		// 0 works as "all" because it is not used as an author id.
		if (authorId == 0)
		{
			return rows(QUOTE_ROWS + " ORDER BY q.qu_id", null);
		}
		return rows(QUOTE_ROWS + " WHERE q.au_id = ? ORDER BY q.qu_id", new String[] { String.valueOf(authorId) });
	}

	public ArrayList<HashMap<String, String>> getFavorites()
	{
		// Matches the 1 that setFavorite stores.
		return rows(QUOTE_ROWS + " WHERE q.qu_favorite = 1 ORDER BY q.qu_id", null);
	}

	/** The quote with that id, or null. */
	public HashMap<String, String> getQuote(int quoteId)
	{
		ArrayList<HashMap<String, String>> found = rows(QUOTE_ROWS + " WHERE q.qu_id = ?", new String[] { String.valueOf(quoteId) });
		return found.isEmpty() ? null : found.get(0);
	}

	public void setFavorite(int quoteId, boolean favorite)
	{
		ContentValues values = new ContentValues();
		values.put("qu_favorite", favorite ? 1 : 0);
		// An id with no row updates nothing and raises no error.
		db.update("quotes", values, "qu_id = ?", new String[] { String.valueOf(quoteId) });
	}

	/** Every author with quotes_num, that author's count of quotes. */
	public ArrayList<HashMap<String, String>> getAuthors()
	{
		// The LEFT JOIN keeps authors that have no quotes, and COUNT(q.qu_id) skips the NULLs, so
		// such an author counts 0, not 1. For the sample data this gives Aesop 1, Confucius 3,
		// Seneca 2, in that order.
		return rows("SELECT a.au_id, a.au_name, a.au_picture, a.au_picture_sdcard, COUNT(q.qu_id) AS quotes_num"
				+ " FROM authors a LEFT JOIN quotes q ON q.au_id = a.au_id GROUP BY a.au_id ORDER BY a.au_name", null);
	}

	public void addAuthor(int id, String name, String picture, int pictureSdcard)
	{
		ContentValues values = new ContentValues();
		values.put("au_id", id);
		values.put("au_name", name);
		values.put("au_picture", picture);
		values.put("au_picture_sdcard", pictureSdcard);
		db.insert("authors", null, values);
	}

	public void addQuote(int id, int authorId, String text)
	{
		ContentValues values = new ContentValues();
		values.put("qu_id", id);
		values.put("au_id", authorId);
		values.put("qu_text", text);
		db.insert("quotes", null, values);
	}

	/**
	 * Every value is read with getString, so numbers come back as text (qu_favorite "1") and NULL
	 * as null. For these selects SQLite reports plain names such as qu_id rather than q.qu_id.
	 */
	private ArrayList<HashMap<String, String>> rows(String sql, String[] args)
	{
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		Cursor c = db.rawQuery(sql, args);
		try
		{
			while (c.moveToNext())
			{
				HashMap<String, String> row = new HashMap<String, String>();
				for (int i = 0; i < c.getColumnCount(); i++)
				{
					row.put(c.getColumnName(i), c.getString(i));
				}
				rows.add(row);
			}
		}
		finally
		{
			// The cursor is closed even when reading a row throws.
			c.close();
		}
		return rows;
	}
}

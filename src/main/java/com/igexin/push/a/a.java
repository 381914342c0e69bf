/*
 * Persists a set of settings held in static fields of k to a config table keyed by integer id, and
 * loads them back. b(SQLiteDatabase) does the loading: each row's id selects the field it fills.
 * Ids 20 to 22 are read as blobs and passed with g.D through com.igexin.a.a.a.a.a, and all other
 * ids are read as text. Writing is split across task objects built around the shared instance and
 * handed to com.igexin.a.a.b.d.c().a; those tasks call back into the package-private a overloads
 * to replace rows. Text is written with String.valueOf, so a null field is stored as "null", which
 * the reader turns back into null or skips.
 */
package com.igexin.push.a;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.json.JSONObject;

public class a implements com.igexin.push.core.c.a
{
    /**
     * Shared instance, created on the first call to a() and returned on every later call.
     */
    private static a mConfigStore;

    public static a a()
    {
        if (mConfigStore == null)
        {
            mConfigStore = new a();
        }
        return mConfigStore;
    }

    @Override
    public void a(SQLiteDatabase sqLiteDatabase)
    {

    }

    /**
     * Loads every row into k, then runs a one-time cleanup of k.x when g.P differs from the
     * literal version string.
     */
    @Override
    public void b(SQLiteDatabase sqLiteDatabase)
    {
        Cursor cursor = null;
        try
        {
            // Rows are read in ascending id order. If one row throws, the catch below ends the
            // loop, so every later row is skipped, while fields already set keep their new values.
            cursor = sqLiteDatabase.rawQuery("select id, value from config order by id", null);
            if (cursor != null)
            {
                while (cursor.moveToNext())
                {
                    int id = cursor.getInt(0);
                    String value = null;
                    byte[] blob = null;
                    // entries 20, 21 and 22 are stored as encrypted blobs
                    if (id == 20 || id == 21 || id == 22)
                    {
                        // Only these ids read column 1 as bytes, so value stays null for them and
                        // the text cases never see a blob row.
                        blob = cursor.getBlob(1);
                    }
                    else
                    {
                        value = cursor.getString(1);
                    }
                    switch (id)
                    {
                        case 1:
                            // A null Integer was written as the text "null", so that text clears
                            // k.e. For example, "30" becomes 30. Non-numeric text throws
                            // NumberFormatException, which is caught below and stops the loop.
                            k.e = value.equals("null") ? null : Integer.valueOf(value);
                            break;
                        case 2:
                            k.f = value.equals("null") ? null : Integer.valueOf(value);
                            break;
                        case 3:
                            k.g = value.equals("null") ? null : Long.valueOf(value);
                            break;
                        case 4:
                            // For the Boolean fields, a stored "null" leaves the current value in
                            // place instead of clearing it. Boolean.valueOf gives true only for
                            // "true" in any case, so "yes" gives false.
                            if (!value.equals("null"))
                            {
                                k.j = Boolean.valueOf(value);
                            }
                            break;
                        case 5:
                            if (!value.equals("null"))
                            {
                                k.k = Boolean.valueOf(value);
                            }
                            break;
                        case 6:
                            if (!value.equals("null"))
                            {
                                k.l = Boolean.valueOf(value);
                            }
                            break;
                        case 7:
                            if (!value.equals("null"))
                            {
                                k.m = Boolean.valueOf(value);
                            }
                            break;
                        case 8:
                            if (!value.equals("null"))
                            {
                                k.n = Boolean.valueOf(value);
                            }
                            break;
                        case 9:
                            if (!value.equals("null"))
                            {
                                k.o = Boolean.valueOf(value);
                            }
                            break;
                        case 10:
                            if (!value.equals("null"))
                            {
                                k.r = Boolean.valueOf(value);
                            }
                            break;
                        case 11:
                            if (!value.equals("null"))
                            {
                                k.s = Boolean.valueOf(value);
                            }
                            break;
                        case 12:
                            if (!value.equals("null"))
                            {
                                // For this Long field, "null" also keeps the current value;
                                // otherwise the text is parsed, so "60000" gives 60000L.
                                k.t = Long.valueOf(value);
                            }
                            break;
                        case 13:
                            if (!value.equals("null"))
                            {
                                k.p = Boolean.valueOf(value);
                            }
                            break;
                        case 14:
                            if (!value.equals("null"))
                            {
                                k.q = Boolean.valueOf(value);
                            }
                            break;
                        case 15:
                            if (!value.equals("null"))
                            {
                                // Unlike ids 1 and 2, a stored "null" keeps k.h unchanged rather
                                // than setting it to null.
                                k.h = value.equals("null") ? null : Integer.valueOf(value);
                            }
                            break;
                        case 16:
                            if (!value.equals("null"))
                            {
                                k.i = value.equals("null") ? null : Integer.valueOf(value);
                            }
                            break;
                        case 17:
                            if (!value.equals("null"))
                            {
                                k.u = Boolean.valueOf(value);
                            }
                            break;
                        case 18:
                            if (!value.equals("null"))
                            {
                                k.v = Boolean.valueOf(value);
                            }
                            break;
                        case 19:
                            if (!value.equals("null"))
                            {
                                k.w = Boolean.valueOf(value);
                            }
                            break;
                        case 20:
                            if (blob != null)
                            {
                                // The result of com.igexin.a.a.a.a.a is parsed as JSON. A
                                // JSONException is caught below and ends reading of any later
                                // rows.
                                String info = new String(com.igexin.a.a.a.a.a(blob, com.igexin.push.core.g.D));
                                if (info != null)
                                {
                                    // k.x is built from the JSON here; the g task writes it back
                                    // under id 20 after serializing it with the matching b call.
                                    k.x = com.igexin.push.core.a.f.a().a(new JSONObject(info));
                                }
                            }
                            break;
                        case 21:
                            if (blob != null)
                            {
                                // Unlike id 20, these bytes are kept as a plain String with no
                                // JSON step.
                                k.y = new String(com.igexin.a.a.a.a.a(blob, com.igexin.push.core.g.D));
                            }
                            break;
                        case 22:
                            if (blob != null)
                            {
                                k.z = new String(com.igexin.a.a.a.a.a(blob, com.igexin.push.core.g.D));
                            }
                            break;
                        case 23:
                            if (!value.equals("null"))
                            {
                                k.A = Boolean.valueOf(value);
                            }
                            break;
                    }

                }

            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            // Closing in finally releases the cursor whether the loop ends normally or through an
            // exception.
            if (cursor != null)
            {
                cursor.close();
            }
        }
        // This check runs even when the query failed, so it sees whatever g.P and k.x hold at this
        // point.
        if (!"2.3.0.0".equals(com.igexin.push.core.g.P))
        {
            if (k.x != null )
            {
                if (k.x.b().size() > 0 )
                {
                    // Each map value supplies a file name through c(). The file at g.ad plus "/"
                    // plus that name is removed if present; for example, name x.apk with g.ad
                    // /data/d gives /data/d/x.apk.
                    for (Object key : k.x.b().keySet())
                    {
                        String fileName = k.x.b().get(key).c();
                        String apkPath = com.igexin.push.core.g.ad + "/" + fileName;
                        File file = new File(apkPath);
                        if (file.exists())
                        {
                            file.delete();
                        }

                    }
                }

                // This is set to null before h() is called. The g task checks k.x and writes id 20
                // only when it is non-null.
                k.x = null;
                h();
            }
            com.igexin.push.core.c.f.a().b("2.3.0.0");
            com.igexin.push.core.c.f.a().f(0L);
        }
    }

    public void b()
    {
        // Hands a b task bound to this store to the scheduler call with flags false, true; that
        // task writes ids 1 and 2.
        com.igexin.a.a.b.d.c().a(new b(this), false, true);
    }

    final void a(SQLiteDatabase sqLiteDatabase, int i)
    {
        // Deleting a row means the next load leaves that field's current value untouched instead
        // of overwriting it.
        sqLiteDatabase.delete("config", "id = ?", new String[]{String.valueOf(i)});
    }

    void a(SQLiteDatabase sqLiteDatabase, int i, String s)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", i);
        contentValues.put("value", s);
        // SQLite's replace deletes any row that clashes on a unique constraint before inserting.
        // If id is unique, saving the same id twice therefore keeps one row.
        sqLiteDatabase.replace("config", null, contentValues);
    }

    public void c()
    {
        com.igexin.a.a.b.d.c().a(new c(this), false, true);
    }

    void a(SQLiteDatabase sqLiteDatabase, int i, byte[] bs)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", i);
        // The same value column holds bytes for ids 20 to 22 and text for the rest. The reader
        // picks getBlob or getString by id to match.
        contentValues.put("value", bs);
        sqLiteDatabase.replace("config", null, contentValues);
    }

    public void d()
    {
        com.igexin.a.a.b.d.c().a(new d(this), false, true);
    }

    public void e()
    {
        com.igexin.a.a.b.d.c().a(new e(this), false, true);
    }

    public void f()
    {
        com.igexin.a.a.b.d.c().a(new f(this), false, true);
    }

    public void g()
    {
        // g() and h() pass the flags true, false, unlike b() to f(), which pass false, true.
        com.igexin.a.a.b.d.c().a(new g(this), true, false);
    }

    public void h()
    {
        com.igexin.a.a.b.d.c().a(new h(this), true, false);
    }

    @Override
    public void c(SQLiteDatabase sqLiteDatabase)
    {
        // Writes ids 1 to 19 in one pass. Ids 20 to 23 are written only by the f and g tasks.
        a(sqLiteDatabase, 1, String.valueOf(k.e));

        a(sqLiteDatabase, 2, String.valueOf(k.f));
        a(sqLiteDatabase, 3, String.valueOf(k.g));

        a(sqLiteDatabase, 4, String.valueOf(k.j));

        a(sqLiteDatabase, 5, String.valueOf(k.k));

        a(sqLiteDatabase, 6, String.valueOf(k.l));

        a(sqLiteDatabase, 7, String.valueOf(k.m));

        a(sqLiteDatabase, 8, String.valueOf(k.n));

        a(sqLiteDatabase, 9, String.valueOf(k.o));

        a(sqLiteDatabase, 10, String.valueOf(k.r));

        a(sqLiteDatabase, 11, String.valueOf(k.s));

        a(sqLiteDatabase, 12, String.valueOf(k.t));

        a(sqLiteDatabase, 13, String.valueOf(k.p));

        a(sqLiteDatabase, 14, String.valueOf(k.q));

        a(sqLiteDatabase, 15, String.valueOf(k.h));

        a(sqLiteDatabase, 16, String.valueOf(k.i));

        a(sqLiteDatabase, 17, String.valueOf(k.u));

        a(sqLiteDatabase, 18, String.valueOf(k.v));

        a(sqLiteDatabase, 19, String.valueOf(k.w));

    }



}

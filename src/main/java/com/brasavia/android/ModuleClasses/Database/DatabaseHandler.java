/*
 * Reads editorial articles and page metadata out of an SQLite issue database at a settable file
 * path, turning each result row into an Editorial or a String. Every query method opens the file
 * read-only, walks its cursor from the first row to the last, and closes the database before
 * returning. Missing columns fall back to 0 or an empty string rather than failing. Two of the
 * loaders also refill the shared SharedVariables.allEditorials list with the same objects they
 * return. getCurrentPagesDb works separately, looking up an issue database's filename in a
 * top-level index database under the app's pages directory.
 */
package com.brasavia.android.ModuleClasses.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brasavia.android.ModuleClasses.Object.Editorial;
import com.brasavia.android.BrasaVia;
import com.telsavio.SharedVariables;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DatabaseHandler {
	
	/**
	 * File path of the issue database, used by every query method except getCurrentPagesDb. Each
	 * call opens the file anew, so a setPath takes effect on the next query.
	 */
	String path;
	
	public DatabaseHandler(String path){
		this.path = path;
	}
	
	public String getPath() {
	    return path;
	}

	public void setPath(String path) {
	    this.path = path;
	}
	
	/**
	 * Loads article rows joined to their page, in page then article order, filling all metadata
	 * fields including issue, edition, page and section. Unlike the other loaders it sets no
	 * plain-text body.
	 */
	public ArrayList<Editorial> getEditorials(){
	    
        String query;
    	ArrayList<Editorial> toReturn = new ArrayList<Editorial>();
    
    	SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
	    query = "select * from articles,pages,issues where articles.pageId = pages.pageId order by pageId asc, xmlId asc;";
	    Cursor topCursor = db.rawQuery(query, null);	    
	    
	    // The list is replaced before the loop, not cleared, so any earlier holder of the old list
	    // keeps its contents. The new list ends up with the same Editorial objects as toReturn.
	    SharedVariables.allEditorials = new ArrayList<Editorial>();
	    
	    if (topCursor.moveToFirst()) {
	        do {   
	        	
	        	int pageId, xmlId; String title, html, type, boxes, filename, issue, paper, page, section;
	        	// getColumnIndex gives -1 for a column the result lacks. The checks below turn
	        	// that into 0 for ints and an empty string for text, so a result without, say,
	        	// section still yields an Editorial whose section is empty.
	        	int colpageIdIndex = topCursor.getColumnIndex("pageId");
	        	int colxmlIdIndex = topCursor.getColumnIndex("xmlId");
	        	int coltitleIndex = topCursor.getColumnIndex("title");
	        	int colhtmlIndex = topCursor.getColumnIndex("html");
	        	int coltypeIndex = topCursor.getColumnIndex("type");
	        	int colboxesIndex = topCursor.getColumnIndex("boxes");
	        	int colfilenameIndex = topCursor.getColumnIndex("filename");
	        	int colissueIndex = topCursor.getColumnIndex("issue");
	        	int colpaperIndex = topCursor.getColumnIndex("paper");
	        	
	        	int colpageIndex  = topCursor.getColumnIndex("page");
	        	int colsectionIndex  = topCursor.getColumnIndex("section");
	        	
	    		pageId = colpageIdIndex == -1 ? 0 : topCursor.getInt(colpageIdIndex);
	        	xmlId = colxmlIdIndex == -1 ? 0 : topCursor.getInt(colxmlIdIndex);
	        	title = coltitleIndex == -1 ? "" : topCursor.getString(coltitleIndex);
	        	html = colhtmlIndex == -1 ? "" : topCursor.getString(colhtmlIndex);
	        	type = coltypeIndex == -1 ? "" : topCursor.getString(coltypeIndex);
	        	boxes = colboxesIndex == -1 ? "" : topCursor.getString(colboxesIndex);
	        	issue = colissueIndex == -1 ? "" : topCursor.getString(colissueIndex);
	        	paper = colpaperIndex == -1 ? "" : topCursor.getString(colpaperIndex);
	        	filename = colfilenameIndex == -1 ? "" : topCursor.getString(colfilenameIndex);
	        	page = colpageIndex == -1 ? "" : topCursor.getString(colpageIndex);
	        	section = colsectionIndex == -1 ? "" : topCursor.getString(colsectionIndex);
		    
	        	Editorial thisEditorial = new Editorial();
	        	
	        	thisEditorial.setHtml(html);
	        	thisEditorial.setPageId(pageId);
	        	thisEditorial.setTitle(title);
	        	thisEditorial.setType(type);
	        	thisEditorial.setXmlId(xmlId);
	        	thisEditorial.setFilename(filename);
	        	thisEditorial.setBoxes(boxes);
	        	
	        	thisEditorial.setIssue(issue);
	        	// The paper column is stored as the edition.
	        	thisEditorial.setEdition(paper);
	        	thisEditorial.setPage(page);
	        	thisEditorial.setSection(section);
	        	
	        	toReturn.add(thisEditorial);          
	    		SharedVariables.allEditorials.add(thisEditorial);
	    	
	       } while (topCursor.moveToNext());
	    }
	    // Each call opens and closes the database itself; by this point every row has already been
	    // copied into an Editorial.
	    db.close();
	    topCursor.close();
	    
	    return toReturn;
	}
	
	/**
	 * Loads only rows of type Editorial, from articles alone and without page metadata, and also
	 * stores each body's plain text. Like getEditorials, it resets SharedVariables.allEditorials
	 * to the objects it returns.
	 */
	public ArrayList<Editorial> getEditorialsStartingAtArticle(){
		
		Log.d("D", "IN GET EDI WITH PATH = " + path);
		
	    String query;
    	ArrayList<Editorial> toReturn = new ArrayList<Editorial>();
    
    	SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
	    query = "select * from articles where type = 'Editorial' order by pageId asc, xmlId asc;";
	    Cursor topCursor = db.rawQuery(query, null);	    
	    
	    SharedVariables.allEditorials = new ArrayList<Editorial>();
	    
	    if (topCursor.moveToFirst()) {
	        do {   
	        	
	        	int pageId, xmlId; String html, title, type, boxes;
	        	int colpageIdIndex = topCursor.getColumnIndex("pageId");
	        	int colxmlIdIndex = topCursor.getColumnIndex("xmlId");
	        	int coltitleIndex = topCursor.getColumnIndex("title");
	        	int colhtmlIndex = topCursor.getColumnIndex("html");
	        	int coltypeIndex = topCursor.getColumnIndex("type");
	        	int colboxesIndex = topCursor.getColumnIndex("boxes");
	        	
	    		pageId = colpageIdIndex == -1 ? 0 : topCursor.getInt(colpageIdIndex);
	        	xmlId = colxmlIdIndex == -1 ? 0 : topCursor.getInt(colxmlIdIndex);
	        	title = coltitleIndex == -1 ? "" : topCursor.getString(coltitleIndex);
	        	html = colhtmlIndex == -1 ? "" : topCursor.getString(colhtmlIndex);
	        	type = coltypeIndex == -1 ? "" : topCursor.getString(coltypeIndex);
	        	boxes = colboxesIndex == -1 ? "" : topCursor.getString(colboxesIndex);
	        	
	        	// Jsoup parses the stored HTML so that body().text() gives the readable text
	        	// without tags; for example, a body of <p>Hi <b>there</b></p> yields Hi there.
	        	Document doc = Jsoup.parse(html);
		    
	        	Editorial thisEditorial = new Editorial();
	        	
	        	thisEditorial.setHtml(html);
	        	thisEditorial.setPageId(pageId);
	        	thisEditorial.setTitle(title);
	        	thisEditorial.setType(type);
	        	thisEditorial.setXmlId(xmlId);
	        	thisEditorial.setParsedHtml(doc.body().text());
	        	thisEditorial.setBoxes(boxes);
	        	
	        	toReturn.add(thisEditorial);          
	    		SharedVariables.allEditorials.add(thisEditorial);
	    	
	       } while (topCursor.moveToNext());
	    }
	    db.close();
	    topCursor.close();
	    
	    return toReturn;
	}
	
	/**
	 * Uses the same row mapping as getEditorialsStartingAtArticle but is limited to one pageId,
	 * with no ORDER BY. It leaves SharedVariables.allEditorials untouched, and a page with no
	 * matching rows gives an empty list.
	 */
	public ArrayList<Editorial> getEditorialsForSpecificPage(int pageToSearch){
		
	    String query;
    	ArrayList<Editorial> toReturn = new ArrayList<Editorial>();
    
    	SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
	    query = "select * from articles where type = 'Editorial' and pageId = "+pageToSearch+";";
	    Cursor topCursor = db.rawQuery(query, null);	 	    
	    
	    if (topCursor.moveToFirst()) {
	        do {   
	        	
	        	int pageId, xmlId; String html, title, type, boxes;
	        	int colpageIdIndex = topCursor.getColumnIndex("pageId");
	        	int colxmlIdIndex = topCursor.getColumnIndex("xmlId");
	        	int coltitleIndex = topCursor.getColumnIndex("title");
	        	int colhtmlIndex = topCursor.getColumnIndex("html");
	        	int coltypeIndex = topCursor.getColumnIndex("type");
	        	int colboxesIndex = topCursor.getColumnIndex("boxes");
	        	
	    		pageId = colpageIdIndex == -1 ? 0 : topCursor.getInt(colpageIdIndex);
	        	xmlId = colxmlIdIndex == -1 ? 0 : topCursor.getInt(colxmlIdIndex);
	        	title = coltitleIndex == -1 ? "" : topCursor.getString(coltitleIndex);
	        	html = colhtmlIndex == -1 ? "" : topCursor.getString(colhtmlIndex);
	        	type = coltypeIndex == -1 ? "" : topCursor.getString(coltypeIndex);
	        	boxes = colboxesIndex == -1 ? "" : topCursor.getString(colboxesIndex);
	        	
	        	
	        	Document doc = Jsoup.parse(html);
		    
	        	Editorial thisEditorial = new Editorial();
	        	
	        	thisEditorial.setHtml(html);
	        	thisEditorial.setPageId(pageId);
	        	thisEditorial.setTitle(title);
	        	thisEditorial.setType(type);
	        	thisEditorial.setXmlId(xmlId);
	        	thisEditorial.setParsedHtml(doc.body().text());
	        	thisEditorial.setBoxes(boxes);
	        	
	        	toReturn.add(thisEditorial);          
	    	
	       } while (topCursor.moveToNext());
	    }
	    db.close();
	    topCursor.close();
	    
	    return toReturn;
	}
	
	
	
	/**
	 * Finds Editorial articles whose page has the given section, binding category as a query
	 * argument. Because the join selects from both tables, the columns below are looked up by name
	 * in the combined row.
	 */
	public ArrayList<Editorial> getEditorialsForSpecificCategory(String category){
		
	    String query;
    	ArrayList<Editorial> toReturn = new ArrayList<Editorial>();
    
    	SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);    	

	    query = "SELECT * FROM articles as art,pages as pag where art.type = 'Editorial' " +
	    		     	"AND pag.pageId = art.pageId AND pag.section = ?;";
	    Cursor topCursor = db.rawQuery(query, new String[]{category});	    
	    
	    if (topCursor.moveToFirst()) {
	        do {   
	        	
	        	int pageId, xmlId; String html, title, type, boxes;
	        	int colpageIdIndex = topCursor.getColumnIndex("pageId");
	        	int colxmlIdIndex = topCursor.getColumnIndex("xmlId");
	        	int coltitleIndex = topCursor.getColumnIndex("title");
	        	int colhtmlIndex = topCursor.getColumnIndex("html");
	        	int coltypeIndex = topCursor.getColumnIndex("type");
	        	int colboxesIndex = topCursor.getColumnIndex("boxes");
	        	
	    		pageId = colpageIdIndex == -1 ? 0 : topCursor.getInt(colpageIdIndex);
	        	xmlId = colxmlIdIndex == -1 ? 0 : topCursor.getInt(colxmlIdIndex);
	        	title = coltitleIndex == -1 ? "" : topCursor.getString(coltitleIndex);
	        	html = colhtmlIndex == -1 ? "" : topCursor.getString(colhtmlIndex);
	        	type = coltypeIndex == -1 ? "" : topCursor.getString(coltypeIndex);
	        	boxes = colboxesIndex == -1 ? "" : topCursor.getString(colboxesIndex);
	        	
	        	Document doc = Jsoup.parse(html);
		    
	        	Editorial thisEditorial = new Editorial();
	        	
	        	thisEditorial.setHtml(html);
	        	thisEditorial.setPageId(pageId);
	        	thisEditorial.setTitle(title);
	        	thisEditorial.setType(type);
	        	thisEditorial.setXmlId(xmlId);
	        	thisEditorial.setParsedHtml(doc.body().text());
	        	thisEditorial.setBoxes(boxes);
	        	
	        	// Only articles whose raw HTML is longer than 1000 characters are kept: a
	        	// 1000-character body is dropped and a 1001-character one is returned. The parse
	        	// and the Editorial are still built for rows that are dropped.
	        	if(html.length() > 1000){
	        		toReturn.add(thisEditorial);
	        	}
	    	
	       } while (topCursor.moveToNext());
	    }
	    db.close();
	    topCursor.close();
	    
	    return toReturn;
	}
	
	
	/**
	 * Returns each distinct section value from pages once, in whatever order SQLite yields, with
	 * no ordering imposed.
	 */
	public ArrayList<String> getCategories(){
		
	    String query;
    	ArrayList<String> toReturn = new ArrayList<String>();
    	SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);    	
	    query = "select distinct section from pages;";
	    Cursor topCursor = db.rawQuery(query, null);	    	    
	    if (topCursor.moveToFirst()) {
	        do {   
	        	
	        	String category;
	        	int colCategoryIndex = topCursor.getColumnIndex("section");
	        	
	        	category = colCategoryIndex == -1 ? "" : topCursor.getString(colCategoryIndex);
		    
	        	toReturn.add(category);
	        	
	       } while (topCursor.moveToNext());
	    }
	    db.close();
	    topCursor.close();
	    
	    return toReturn;
	}
	
	/**
	 * Lists the filename of every page row in pageId order, one string per page row; repeated
	 * filenames are kept.
	 */
	public ArrayList<String> getPages(){
		
	    String query;
    	ArrayList<String> toReturn = new ArrayList<String>();
    	SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
	    query = "Select filename from pages order by pageId asc;";
	    Cursor topCursor = db.rawQuery(query, null);	    	    
	    if (topCursor.moveToFirst()) {
	        do {	        	
	        	String pageName;	        	
	        	int colpageNameIndex = topCursor.getColumnIndex("filename");	        	
	        	pageName = colpageNameIndex == -1 ? "" : topCursor.getString(colpageNameIndex);
	        	toReturn.add(pageName);	        	
	       } while (topCursor.moveToNext());	       
	    }	    
	    db.close();
	    topCursor.close();
	    return toReturn;
	}
	
	/**
	 * Resolves the issue database for an issue and edition. It reads a top-level index file,
	 * database.db in the pages directory, and returns that directory joined to the matching row's
	 * db_filename. An empty issue or edition takes the first index row instead of filtering. Any
	 * failure, including a null argument reaching equals, is logged and leaves the result empty.
	 */
	public String getCurrentPagesDb(String issue, String edition){
		Log.d("D","IN GET CURRENT PAGES DB DEBUG 1");
		SQLiteDatabase mTopLevelDb = null;
		Cursor mTopLevelCursor = null;
		
		String topLevelPath = BrasaVia.getInstance().localDirectoryForPages + "database.db";
		Log.d("D","IN GET CURRENT PAGES DB DEBUG 2 with topLevelPath = " + topLevelPath);
		String toReturn = "";
		
		try {			
			mTopLevelDb = SQLiteDatabase.openDatabase(topLevelPath, null, SQLiteDatabase.OPEN_READONLY);
				
			// For example, an empty issue with any edition picks whatever row SQLite returns first
			// from databases. When both are set, they are bound as arguments and at most one row
			// is still taken.
			if(issue.equals("") || edition.equals("")){
				mTopLevelCursor = mTopLevelDb.rawQuery("SELECT * FROM databases LIMIT 1;", null);
			}
			else{
				mTopLevelCursor = mTopLevelDb.rawQuery("SELECT * FROM databases where db_issue = ? AND " +
													    "db_edition = ? LIMIT 1;", new String[]{issue, edition});	
			}
				
			String mIssueDbFilename,mIssueDbPath;	
			
			// When no row matches, toReturn stays empty but both handles are still closed here.
			if(mTopLevelCursor != null){
				if(mTopLevelCursor.moveToFirst()) {	
					
					Log.d("D","IN GET CURRENT PAGES DB DEBUG 3. Returned results");
					
					int colIssueDbIndex = mTopLevelCursor.getColumnIndex("db_filename");
					Log.d("D","IN GET CURRENT PAGES DB DEBUG 4 dbFilenameIndex = " + colIssueDbIndex);
					 
					mIssueDbFilename = mTopLevelCursor.getString(colIssueDbIndex);
					// The filename is appended to the same pages directory that holds the index,
					// so a db_filename of x.db gives that directory followed by x.db.
					mIssueDbPath = BrasaVia.getInstance().localDirectoryForPages + mIssueDbFilename;
					Log.d("D","IN GET CURRENT PAGES DB DEBUG 5 mIssueDbPath = " + mIssueDbPath);
					toReturn = mIssueDbPath;
				}
				
				mTopLevelDb.close();
				mTopLevelCursor.close();
			}	
		} catch (Exception e) {
			Log.d("D","IN GET CURRENT PAGES DB DEBUG 10 ERROR WITH E = " + e.getMessage());
			Log.d("D", "SQL Error e = " + e);
			// Closing here covers an exception raised after opening. Either handle may still be
			// null if the open or the query was what failed.
			if(mTopLevelCursor != null){mTopLevelCursor.close();}
			if(mTopLevelDb != null){mTopLevelDb.close();}
		}		
		
		// An empty string stands for both no matching row and a failure.
		return toReturn;
	}
	
	

}

/*
 * Places the bundled namedb raw resource in the app's databases folder. buildDatabase copies its
 * bytes unchanged into namedb.db. unZip instead reads the same resource as a zip archive, writes
 * each entry under the folder, and adds the bytes written to a running total that getcount
 * returns. Both methods use the folder path set in the constructor and the Context passed to it.
 */
package com.cyrovan.quname.database;

import android.content.Context;

import com.cyrovan.quname.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DataManage {
	private static final String DATABASE_NAME = "namedb.db";
	private String DATABASE_PATH = "";
	
	private String outFileName = "";
	/**
	 * Bytes written by unZip; nothing resets it, so a second unZip call adds to the first total.
	 */
	private long lenght = 0;
	private Context context;
	public DataManage(Context context){
		 this.context = context;
		 // The folder path is fixed to this package's data directory instead of being asked from
		 // the Context.
		 this.DATABASE_PATH = "/data/data/"+ "com.cyrovan.quname" +"/databases";
		 outFileName = DATABASE_PATH + "/" + DATABASE_NAME;
	}
	
	/**
	 * Copies the raw resource namedb into the databases folder only when namedb.db is absent, so
	 * an existing file is never replaced. Copy errors are printed and swallowed, and a partly
	 * written file is removed; only a failure to create the folder is thrown.
	 */
	public void buildDatabase() throws Exception{
		File outfile = new File(outFileName);
		File filepath = new File(this.DATABASE_PATH);
		
		// mkdir creates only the last folder, so a missing parent folder also leads to the
		// exception.
		if(!filepath.exists()&&!filepath.mkdir())
		{
			throw new Exception("创建失败");
		}
		if(!outfile.exists()){
			try (InputStream myInput = context.getResources().openRawResource(R.raw.namedb);
					OutputStream myOutput = (OutputStream)(new FileOutputStream(outFileName))) {

				byte[] buffer = new byte[1024];
				int length;
				while ((length = myInput.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}
		    } catch (Exception e){
		     e.printStackTrace();
		     outfile.delete();
		   } 
		}
		
	}
	
	
	public void unZip() throws IOException {
		 File filepath = new File(this.DATABASE_PATH);
		 if(!filepath.exists()){
			 filepath.mkdirs();
		 }
		 InputStream myInput = context.getResources().openRawResource(R.raw.namedb);
		 ZipInputStream inZip = new ZipInputStream(myInput);  
		 
		  ZipEntry zipEntry = inZip.getNextEntry();
		  byte[] buffer = new byte[1024*1024];  
		  while (zipEntry != null) {
			  if(!zipEntry.isDirectory()){
				  // createNewFile throws IOException if this entry's parent folder was not made by
				  // an earlier directory entry.
				  File file = new File(DATABASE_PATH+File.separator+zipEntry.getName());
				  file.createNewFile();
				  FileOutputStream fileOutputStream = new FileOutputStream(file);
				  int len; 
				  // ZipInputStream.read returns -1 at the end of the current entry, so this loop
				  // copies exactly one entry.
				  while ((len=(inZip.read(buffer))) > 0) {
					  fileOutputStream.write(buffer, 0, len);
					  lenght += len;
				  }
				  fileOutputStream.close();
				 
			  }else{  
				  File file = new File(DATABASE_PATH+File.separator+zipEntry.getName());
				  file.mkdir();
			    }  
			  zipEntry = inZip.getNextEntry();  
		  }  
		  inZip.close();  
	}
	
	public long getcount(){
		return lenght;
	}

}

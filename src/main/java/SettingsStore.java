/*
 * Keeps application settings as one record in an RMS record store. The record holds, in order, a
 * status byte, the selected entry, the colour mode, the serial number as ints, and the activation
 * code as a UTF string. The constructor tries to load the record. If that fails, it writes a new
 * record with defaults and remembers the record's id. saveSettings overwrites that id with the
 * current field values and status 1. The read and both writes must keep the same field order, or
 * loading will mix up the values.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Store application settings. Settings are saved in a permanent record store.
 * 
 */
public final class SettingsStore
{
    private String storeName;
    /**
     * Id of the record that saveSettings overwrites. It is set either by loadSettings or to the id
     * the constructor's addRecord will receive.
     */
    private int recordId;

    /**
     * 0 in a freshly created default record, 1 after any saveSettings call.
     */
    private byte status = 0;
    public int selectedEntry = 0;
    public int colorMode = 0;
    /* Serial number of the user */
    public int serialNumber = 0;
    /* User activated code */
    public String activationCode = "xxx";

    public SettingsStore()
    {
	status = 0;
	selectedEntry = 0;
	colorMode = 0;
	serialNumber = 0;
	activationCode = "xxx";

	storeName = "lukman10.cfg";

	// Load also fails when the store has no records, as on the first run, so a default record is
	// created then.
	if (!loadSettings())
	{
	    RecordStore rs = null;
	    int rcdId = 0;
	    ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
	    DataOutputStream outStream = new DataOutputStream(outBytes);

		try
		{
		    rs = RecordStore.openRecordStore(storeName, true);
		}
		catch (RecordStoreException rse)
		{
		    System.out.println(rse);
		    rse.printStackTrace();
		}

	    try
	    {
		try
		{
		    // getNextRecordID is read before addRecord, so recordId matches the id that addRecord
		    // assigns below.
		    rcdId = rs.getNextRecordID();
		}
		catch (RecordStoreException rse)
		{
		    System.out.println(rse);
		    rse.printStackTrace();
		}
		
		this.recordId = rcdId;
		
		// Same field order as loadSettings reads and saveSettings writes.
		outStream.writeByte(status);
		outStream.writeInt(selectedEntry);
		outStream.writeInt(colorMode);
		outStream.writeInt(serialNumber);
		outStream.writeUTF(activationCode);
		outStream.flush();
	    }
	    catch (IOException ex)
	    {
		System.out.println(ex);
		ex.printStackTrace();
	    }

	    byte[] buffer = outBytes.toByteArray();

		try
		{
		    rs.addRecord(buffer, 0, buffer.length);
		    outBytes.reset();
		}
		catch (RecordStoreException rse)
		{
		    System.out.println(rse);
		    rse.printStackTrace();
		}

	    try
	    {
		rs.closeRecordStore();
	    }
	    catch (RecordStoreException rse)
	    {
		System.out.println(rse);
		rse.printStackTrace();
	    }
	}
    }

    /**
     * Returns false if opening fails, if the store is empty, or if reading any record fails or
     * hits end of data. With several records, each one is read in turn, so the values and recordId
     * of the last one enumerated remain.
     */
    private boolean loadSettings()
    {
	boolean isSuccess = true;
	RecordStore rs = null;
	RecordEnumeration re = null;
	int rcdId;
	int numRecords = 0;

		try
		{
		    rs = RecordStore.openRecordStore(storeName, true);
		}
		catch (RecordStoreException rse)
		{
		    System.out.println(rse);
		    rse.printStackTrace();
		    isSuccess = false;
		}

		try
		{
		    numRecords = rs.getNumRecords();
		}
		catch (RecordStoreException rse)
		{
		    System.out.println(rse);
		    rse.printStackTrace();
		}

		if (numRecords > 0)
		{
			try
			{
			    re = rs.enumerateRecords(null, null, false);
			}
			catch (RecordStoreException rse)
			{
			    System.out.println(rse);
			    rse.printStackTrace();
			    isSuccess = false;
			}

			try
			{
			    while (re.hasNextElement())
			    {
				rcdId = re.nextRecordId();
				// The fields are read in the order they were written. A record too short for all
				// five fields raises EOFException and marks the load as failed.
				ByteArrayInputStream bytes = new ByteArrayInputStream(rs.getRecord(rcdId));
				DataInputStream istream = new DataInputStream(bytes);
				try {
					this.recordId = rcdId;
					status = istream.readByte();
					selectedEntry = istream.readInt();
					colorMode = istream.readInt();
					serialNumber = istream.readInt();
					activationCode = istream.readUTF();
				}
				catch (EOFException eof)
				{
				    System.out.println(eof);
				    eof.printStackTrace();
				    isSuccess = false;
				}
			    }
			}
			catch (RecordStoreException rse)
			{
			    System.out.println(rse);
			    rse.printStackTrace();
			    isSuccess = false;
			}
	    	catch (java.io.IOException ioex)
			{
			    System.out.println(ioex);
			    ioex.printStackTrace();
			    isSuccess = false;
			}
		}
		else
		{
			isSuccess = false;
		}

		try
		{
	    	// The store is closed on every path, and a close failure also makes the load report
	    	// failure.
	    	rs.closeRecordStore();
		}
		catch (RecordStoreException rse)
		{
			System.out.println(rse);
			rse.printStackTrace();
			isSuccess = false;
		}

		return (isSuccess);
    }

    /**
     * Overwrites the record at recordId rather than adding one, so it relies on the constructor
     * having loaded or created that record.
     */
    public final void saveSettings()
    {
	int id = this.recordId;
	RecordStore rs = null;
	ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
	DataOutputStream outStream = new DataOutputStream(outBytes);

		try
		{
		    rs = RecordStore.openRecordStore(storeName, true);
		}
		catch (RecordStoreException rse)
		{
		    System.out.println(rse);
		    rse.printStackTrace();
		}

	try
	{
	    // status is set to 1 on the object as well as in the written record.
	    status = 1;
	    outStream.writeByte(status);
	    outStream.writeInt(selectedEntry);
	    outStream.writeInt(colorMode);
	    outStream.writeInt(serialNumber);
	    outStream.writeUTF(activationCode);
	    outStream.flush();
	}
	catch (IOException ex)
	{
	    System.out.println(ex);
	    ex.printStackTrace();
	}

	byte[] buffer = outBytes.toByteArray();

		try
		{
		    rs.setRecord(id, buffer, 0, buffer.length);
		    outBytes.reset();
		}
		catch (RecordStoreException rse)
		{
		    System.out.println(rse);
		    rse.printStackTrace();
		}

		try
		{
			rs.closeRecordStore();
		}
			catch (RecordStoreException rse)
				{
					System.out.println(rse);
					rse.printStackTrace();
				}
    }
}

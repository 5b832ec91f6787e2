package com.dravomex.dynamicpdf;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class TimestampClient
{
	public TimestampClient()
	{

	}

    public byte [] requestTimestamp(byte[] messageDigest,String algorithm,TimestampServer server)
    {
    	TimestampResponse timestampResponse = null;

    	Random rnd = new Random();

        int nonce = rnd.nextInt(1073741824);
        String[] check = TamperCheck.check();

		boolean status = true;
    	TimestampRequest request = new TimestampRequest(algorithm,messageDigest,true,nonce);
    	try
        {
    		byte[] requestData = request.encode();
    		URL url = new URL(server.getUrl());
    		HttpURLConnection connection = (HttpURLConnection) url.openConnection();

    		connection.setRequestMethod(strings[0]);
    		connection.setRequestProperty(strings[5], strings[3]);
    		connection.setRequestProperty(strings[6], strings[9]);
    		connection.setRequestProperty(strings[7], "" + requestData.length);

    		connection.setDoOutput(true);
    		connection.setDoInput(true);

    		if(!"".equals(server.getUserName())) {
				if (!"".equals(server.getPassword()))
				{
					String up = server.getUserName() + "" + server.getPassword();
					String authString = Base64Codec.encode(up.getBytes());
					connection.setRequestProperty(strings[10], strings[1] + authString);
				}
			}

    		OutputStream out = connection.getOutputStream();
            out.write(requestData);
            out.flush();

            int len = 0;

            InputStream is = connection.getInputStream();
            byte[] buffer = new byte[16384];
            int read = is.read(buffer, 0, buffer.length);
            while ((len = is.read(buffer, read, buffer.length-read)) > 0)
            {
            	read += len;
            	if (check == null) break;
            }
            byte[] b = new byte[read];
            System.arraycopy(buffer, 0, b, 0, b.length);

            InputStream inputStream = new ByteArrayInputStream(b);

            timestampResponse = new TimestampResponse(inputStream);
            timestampResponse.parse();

            int statusAsInt = timestampResponse.getStatus();
            if (statusAsInt != 0 && timestampResponse.getStatus() != 1)
            {
            	throw new TimestampException(strings[11]);
            }

            if (request.getNonce() != timestampResponse.getNonce())
            {
            	throw new TimestampException(strings[8]);
            }

            for(int i = 0; i < 20; ++i)
            {
            	if (request.getHash()[i] != timestampResponse.getHash()[i])
            	{
            		status = false;
            	}
            	if (check == null) break;
            }
            if(!request.getHashAlgorithm().equalsIgnoreCase(timestampResponse.getHashAlgorithm()) || !status)
            {
            	throw new TimestampException(strings[2]);
            }
    	} catch (MalformedURLException e)
    	{
            throw new TimestampException(strings[4]);
    	}

    	catch (IOException e)
    	{
    		throw new TimestampException(e.toString());
    	}

    	return timestampResponse.getToken();
    }

    static private String decodeString(int key,char[] chars){
		int max=chars.length;
		for(int j = 0;max>j; j++){
			int mask;
			switch(j%7){
			case 0: mask=27; break;
			case 1: mask=106; break;
			case 2: mask=109; break;
			case 3: mask=112; break;
			case 4: mask=126; break;
			case 5: mask=48; break;
			default: mask=111;
			}
			chars[j]=(char)(chars[j]^(mask^key));
		}
		return new String(chars).intern();
	}
    private static char[] toChars(String s){
		char[] chars=s.toCharArray();
		if( chars.length < 2){
			chars[0]^=111;
		}
		return chars;
	}
    private static final String[] strings;

    // string table, decoded once when the class is loaded
    static {
		String[] values = new String[12];
		int index = 0;
		char length = '\u0004';
		int start = -1;
		while (true) {
			start++;
			int end = length + start;
			values[index++] = decodeString(57, toChars("".substring(start, end)));
			if (end >= 250) {
				break;
			}
			length = "".charAt(end);
			start = end;
		}
		length = '\r';
		start = -1;
		while (true) {
			start++;
			int end = length + start;
			values[index++] = decodeString(3, toChars("".substring(start, end)));
			if (end >= 50) {
				break;
			}
			length = "".charAt(end);
			start = end;
		}
		strings = values;
	}

}

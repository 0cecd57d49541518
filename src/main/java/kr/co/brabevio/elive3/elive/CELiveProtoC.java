/*
 * Encodes the messages of a binary client protocol and decodes the ones that come back, on top of
 * SProtoC. The public P* methods turn their arguments into a little-endian frame and pass it to
 * the inherited Send, while OnMsg reads the leading 32-bit code of an incoming buffer, decodes the
 * fields for that code and calls the matching protected POn* method. Strings go out as UTF-16LE
 * text with a 4-byte length that also counts a two-byte zero terminator, and byte arrays go out
 * with a 4-byte length of the raw bytes. The senders catch any exception and pass it to OnBreak,
 * but OnMsg lets decoding errors reach its caller. The POn* bodies only trace through DebugOut,
 * and two of them also log through Plog.d.
 */
package kr.co.brabevio.elive3.elive;

import com.evvanex.professor.util.Plog;

import kr.co.brabevio.elive3.core.SProtoC;

/**
 * Declares no instance fields, so each sender builds its frame in a fresh local array and nothing
 * is kept between calls. Send, OnBreak, DebugOut and LogType are not declared here and resolve
 * through SProtoC or its supertypes.
 */
public class CELiveProtoC extends SProtoC
{
 /**
  * Message code for PLogin. Each CNetboard_P* code is written as four little-endian bytes at
  * indexes 4-7 of the frame its sender builds, and the CNetboard_POn* codes carry the values that
  * OnMsg's case labels repeat.
  */
 static final int CNetboard_PLogin = 1172632035;
 /**
  * Sends a login frame. After the code, the body holds ID, Name, Sub, Password and Enc as
  * length-prefixed UTF-16LE strings, then AddrHi in 4 bytes, AddrLo in 8 bytes, Properties as a
  * string and IntVal in 4 bytes. A null argument makes toString throw NullPointerException, which
  * the catch hands to OnBreak, so nothing is sent.
  */
 public void PLogin(CharSequence ID,CharSequence Name,CharSequence Sub,CharSequence Password,CharSequence Enc,int AddrHi,long AddrLo,CharSequence Properties,int IntVal) 
 { 
          try {
        	   // Size counts everything after the 4-byte header: 4 for the code, 6 plus the
        	   // encoded bytes for each string (4-byte length and 2-byte terminator), 4 for
        	   // AddrHi, 8 for AddrLo and 4 for IntVal. Each string is encoded here and again when
        	   // it is written, so the two encodings must match for the array to be filled
        	   // exactly. With every string empty, Size is 4 + 5*6 + 4 + 8 + 6 + 4 = 56.
        	   int Size = (4 + 6 + ID.toString().getBytes("UTF-16LE").length
  + 6 + Name.toString().getBytes("UTF-16LE").length
  + 6 + Sub.toString().getBytes("UTF-16LE").length
  + 6 + Password.toString().getBytes("UTF-16LE").length
  + 6 + Enc.toString().getBytes("UTF-16LE").length + 4
  + 8 + 6 + Properties.toString().getBytes("UTF-16LE").length + 4);  
       // The array is Size + 4 long because Size does not count the 4-byte header, so the
       // all-empty login above becomes a 60-byte frame.
       byte Code[] = new byte[Size+4];
       // header: 3-byte little-endian size, version byte, then the 4-byte message code
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       // Bits 24 and up of Size are never written, so the header can describe the frame only while
       // Size stays below 16,777,216 (2^24).
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       // The PLogin code goes into bytes 4-7 lowest byte first, the same order OnMsg uses to
       // rebuild a code from an incoming buffer.
       Code[4] = (byte)(CNetboard_PLogin & 0xFF); 
       Code[5] = (byte)(CNetboard_PLogin >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PLogin >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PLogin >> 24 & 0xFF);
 // ER counts the body bytes written so far. Every write goes to 12 - 4 + ER, which is 8 + ER, so
 // the first field starts right after the code and each later field starts where the one before it
 // ended.
 int ER;ER = 0;

       int tempSize;
 byte temp[];
 // tempSize is the UTF-16LE byte count plus 2 for the zero terminator written after the text.
 // Java's UTF-16LE encoding adds no byte-order mark, so ID "ab" encodes to 4 bytes, tempSize is 6
 // and the whole field takes 4 + 4 + 2 = 10 bytes.
 temp=ID.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 // The encoded text goes right after its length prefix, at 8 + ER, and ER moves past it. For ID
 // "ab" the text fills indexes 12-15.
 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 // These two zero bytes are the terminator that tempSize counts. OnMsg decodes tempSize - 2 bytes
 // and then skips them, so dropping them here would shift every later field for the reader.
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
 // Name, Sub, Password and Enc follow the same length, text and terminator pattern, each starting
 // at the ER left by the field before it.
 temp=Name.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
 temp=Sub.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
 temp=Password.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
 temp=Enc.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
 // AddrHi is written as a full 32-bit little-endian int, and a negative value keeps its
 // two's-complement bits, so -1 becomes FF FF FF FF.
 Code[12  - 4 + ER] = (byte)(AddrHi & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(AddrHi >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(AddrHi >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(AddrHi >> 24 & 0xFF); ER++;

 // AddrLo takes eight bytes, lowest first. Shifting the long right by 0 to 56 in steps of 8 and
 // masking with 0xFF pulls out each byte, so 0x0102 is written as 02 01 followed by six zero
 // bytes.
 Code[12  - 4 + ER] = (byte)(AddrLo & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(AddrLo >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(AddrLo >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(AddrLo >> 24 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(AddrLo >> 32 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(AddrLo >> 40 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(AddrLo >> 48 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(AddrLo >> 56 & 0xFF); ER++;
 // Properties is another string field. It starts after the eight AddrLo bytes, which puts its
 // length prefix 12 bytes past the end of Enc's terminator.
 temp=Properties.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
 // IntVal is the last field. Once it is written, ER equals Size - 4, so the next write index 8 +
 // ER equals Code.length and the array is exactly full.
 Code[12  - 4 + ER] = (byte)(IntVal & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(IntVal >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(IntVal >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(IntVal >> 24 & 0xFF); ER++;
// Send gets the whole array, header included. If the Size formula and the writes ever disagree, a
// write past the end throws ArrayIndexOutOfBoundsException, which goes to OnBreak instead of being
// sent, and an overestimate leaves trailing zero bytes in the frame.
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 /**
  * PText frames carry this code at bytes 4-7. The incoming text message that OnMsg handles uses a
  * different value, CNetboard_POnText.
  */
 static final int CNetboard_PText = 1172629490;
 /**
  * Sends Data as a single length-prefixed byte field: 4 bytes holding Data.length, then the bytes
  * unchanged. A null Data throws NullPointerException at Data.length, and that exception goes to
  * OnBreak.
  */
 public void PText(byte[] Data) 
 { 
          try {
  // Size is 4 for the code, plus the data bytes, plus 4 for their length. With 3 data bytes Size
  // is 11 and the frame is 15 bytes: 0B 00 00 01 as the header, the code at 4-7, 03 00 00 00 at
  // 8-11 and the data at 12-14.
  int Size = (4 + Data.length + 4);  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PText & 0xFF); 
       Code[5] = (byte)(CNetboard_PText >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PText >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PText >> 24 & 0xFF);
 int ER;ER = 0;

 // Unlike a string length, this is the raw byte count with no terminator added, and no zero bytes
 // follow the data. OnMsg's byte-array cases read the length the same way.
 Code[12  - 4 + ER] = (byte)(Data.length & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 24 & 0xFF); ER++;

 // An empty Data writes only the four zero length bytes, because arraycopy with a length of zero
 // copies nothing.
 System.arraycopy(Data, 0, Code, 12  - 4 + ER, Data.length); ER+=Data.length;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PTextTo = 985734007;
 /**
  * Sends a recipient string followed by a length-prefixed byte array. The body is To's 4-byte
  * length, its UTF-16LE text, two zero bytes, then Data.length and Data.
  */
 public void PTextTo(CharSequence To,byte[] Data) 
 { 
          try {
  // Size is 4 for the code, 6 plus To's encoded length for the string field, and Data.length plus
  // 4 for the array field. To "ab" with 3 data bytes gives 4 + 10 + 7 = 21.
  int Size = (4 + 6 + To.toString().getBytes("UTF-16LE").length
  + Data.length + 4);  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PTextTo & 0xFF); 
       Code[5] = (byte)(CNetboard_PTextTo >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PTextTo >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PTextTo >> 24 & 0xFF);
 int ER;ER = 0;

       int tempSize;
 byte temp[];
 // The length written for To is its encoded byte size plus 2 for the terminator, not its number of
 // characters.
 temp=To.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
 // The array length comes right after To's terminator. For To "ab" the length is at 18-21 and the
 // data starts at 22.
 Code[12  - 4 + ER] = (byte)(Data.length & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 24 & 0xFF); ER++;

 // After this copy ER equals Size - 4, so Code is filled to its last index before Send.
 System.arraycopy(Data, 0, Code, 12  - 4 + ER, Data.length); ER+=Data.length;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PFileBegin = 985981133;
 /**
  * Builds the same layout as PTextTo, a recipient string and then length-prefixed Data. The two
  * frames differ only in the code at bytes 4-7.
  */
 public void PFileBegin(CharSequence To,byte[] Data) 
 { 
          try {
  int Size = (4 + 6 + To.toString().getBytes("UTF-16LE").length
  + Data.length + 4);  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PFileBegin & 0xFF); 
       Code[5] = (byte)(CNetboard_PFileBegin >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PFileBegin >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PFileBegin >> 24 & 0xFF);
 int ER;ER = 0;

       int tempSize;
 byte temp[];
 temp=To.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = (byte)(Data.length & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 24 & 0xFF); ER++;

 System.arraycopy(Data, 0, Code, 12  - 4 + ER, Data.length); ER+=Data.length;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PWantFileData = 985981435;
 /**
  * Uses the same recipient-plus-bytes layout as PFileBegin under its own code. Data is copied
  * without being inspected, so whatever structure it has is carried through unchanged.
  */
 public void PWantFileData(CharSequence To,byte[] Data) 
 { 
          try {
  int Size = (4 + 6 + To.toString().getBytes("UTF-16LE").length
  + Data.length + 4);  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PWantFileData & 0xFF); 
       Code[5] = (byte)(CNetboard_PWantFileData >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PWantFileData >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PWantFileData >> 24 & 0xFF);
 int ER;ER = 0;

       int tempSize;
 byte temp[];
 temp=To.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = (byte)(Data.length & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 24 & 0xFF); ER++;

 System.arraycopy(Data, 0, Code, 12  - 4 + ER, Data.length); ER+=Data.length;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PFileData = 985981497;
 /**
  * Uses the same recipient-plus-bytes layout again. Data.length is written as a full 32-bit value
  * but Size goes into only 24 header bits, so a chunk must keep Size below 16,777,216 for the
  * header to match the frame.
  */
 public void PFileData(CharSequence To,byte[] Data) 
 { 
          try {
  int Size = (4 + 6 + To.toString().getBytes("UTF-16LE").length
  + Data.length + 4);  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PFileData & 0xFF); 
       Code[5] = (byte)(CNetboard_PFileData >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PFileData >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PFileData >> 24 & 0xFF);
 int ER;ER = 0;

       int tempSize;
 byte temp[];
 temp=To.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = (byte)(Data.length & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 24 & 0xFF); ER++;

 System.arraycopy(Data, 0, Code, 12  - 4 + ER, Data.length); ER+=Data.length;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PFileBreak = 986005534;
 /**
  * Uses the same recipient-plus-bytes layout with its own code. An empty Data still produces a
  * frame, with a length field of four zero bytes.
  */
 public void PFileBreak(CharSequence To,byte[] Data) 
 { 
          try {
  int Size = (4 + 6 + To.toString().getBytes("UTF-16LE").length
  + Data.length + 4);  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PFileBreak & 0xFF); 
       Code[5] = (byte)(CNetboard_PFileBreak >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PFileBreak >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PFileBreak >> 24 & 0xFF);
 int ER;ER = 0;

       int tempSize;
 byte temp[];
 temp=To.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = (byte)(Data.length & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 24 & 0xFF); ER++;

 System.arraycopy(Data, 0, Code, 12  - 4 + ER, Data.length); ER+=Data.length;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PKill = 986243878;
 /**
  * Sends the recipient To as a string followed by KillReason as a 4-byte little-endian int. There
  * is no byte-array field, so Size is 4 + (6 + To bytes) + 4.
  */
 public void PKill(CharSequence To,int KillReason) 
 { 
          try {
  int Size = (4 + 6 + To.toString().getBytes("UTF-16LE").length
  + 4);  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PKill & 0xFF); 
       Code[5] = (byte)(CNetboard_PKill >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PKill >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PKill >> 24 & 0xFF);
 int ER;ER = 0;

       int tempSize;
 byte temp[];
 temp=To.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
 // KillReason comes right after To's terminator. For an empty To, tempSize is 2, so the body is 02
 // 00 00 00, then 00 00, then the four reason bytes.
 Code[12  - 4 + ER] = (byte)(KillReason & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(KillReason >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(KillReason >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(KillReason >> 24 & 0xFF); ER++;

Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PChangeDenyWords = 1018744479;
 /**
  * Sends Str as the only field, a length-prefixed UTF-16LE string. An empty Str gives Size 10: the
  * code, then 02 00 00 00 and the two terminator bytes.
  */
 public void PChangeDenyWords(CharSequence Str) 
 { 
          try {
  int Size = (4 + 6 + Str.toString().getBytes("UTF-16LE").length
     );  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PChangeDenyWords & 0xFF); 
       Code[5] = (byte)(CNetboard_PChangeDenyWords >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PChangeDenyWords >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PChangeDenyWords >> 24 & 0xFF);
 int ER;ER = 0;

       int tempSize;
 byte temp[];
 temp=Str.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PConsult = 1025279096;
 /**
  * Sends three strings in a row, Str, ID and Phone, each as a length, UTF-16LE text and a two-byte
  * terminator. Nothing separates them besides those fields.
  */
 public void PConsult(CharSequence Str,CharSequence ID,CharSequence Phone) 
 { 
          try {
  // Each string costs 6 bytes plus its encoding. Str "x" with an empty ID and an empty Phone gives
  // 4 + 8 + 6 + 6 = 24.
  int Size = (4 + 6 + Str.toString().getBytes("UTF-16LE").length
  + 6 + ID.toString().getBytes("UTF-16LE").length
  + 6 + Phone.toString().getBytes("UTF-16LE").length
     );  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PConsult & 0xFF); 
       Code[5] = (byte)(CNetboard_PConsult >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PConsult >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PConsult >> 24 & 0xFF);
 int ER;ER = 0;

       int tempSize;
 byte temp[];
 temp=Str.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
 // ID starts where Str's terminator ended, which is index 16 when Str is "x".
 temp=ID.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
 // Phone is the last field. After its terminator, ER equals Size - 4 and the frame is complete.
 temp=Phone.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PStartConsultation = 1025279185;
 public void PStartConsultation(int ConsultID) 
 { 
          try {
Send(new byte[]{});
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PEndConsultation = 1025279225;
 public void PEndConsultation(int ConsultID) 
 { 
          try {
Send(new byte[]{});
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PDeleteConsultation = 1025279389;
 public void PDeleteConsultation(int ConsultID) 
 { 
          try {
Send(new byte[]{});
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PRadioMode = 1025279748;
 public void PRadioMode(int ConsultID) 
 { 
          try {
Send(new byte[]{});
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PSetConsultCount = 1025834134;
 public void PSetConsultCount(int ConsultCount) 
 { 
          try {
Send(new byte[]{});
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PClearCacheChat = 1035786213;
 public void PClearCacheChat() 
 { 
          try {
Send(new byte[]{});
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PNotify = 1036314600;
 public void PNotify(byte[] Data) 
 { 
          try {
  int Size = (4 + Data.length + 4);  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PNotify & 0xFF); 
       Code[5] = (byte)(CNetboard_PNotify >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PNotify >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PNotify >> 24 & 0xFF);
 int ER;ER = 0;

 Code[12  - 4 + ER] = (byte)(Data.length & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 24 & 0xFF); ER++;

 System.arraycopy(Data, 0, Code, 12  - 4 + ER, Data.length); ER+=Data.length;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PSetMaxUser = 1122292077;
 public void PSetMaxUser(int MaxUser) 
 { 
          try {
Send(new byte[]{});
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PSetAllChatMode = 1122292129;
 public void PSetAllChatMode(int Mode) 
 { 
          try {
Send(new byte[]{});
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PSetMantoManLock = 1122292140;
 public void PSetMantoManLock(int Lock) 
 { 
          try {
Send(new byte[]{});
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PSetChannelRecordingState = 1130422736;
 /**
  * Sends Channel as a 4-byte int first and Flag as a string second, the reverse of the
  * string-then-int order in PKill and PSetNoAV.
  */
 public void PSetChannelRecordingState(int Channel,CharSequence Flag) 
 { 
          try {
  // Size is 4 for the code, 4 for Channel and 6 plus Flag's encoded bytes, so a one-character Flag
  // gives 4 + 4 + 8 = 16.
  int Size = (4 + 4
  + 6 + Flag.toString().getBytes("UTF-16LE").length
     );  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PSetChannelRecordingState & 0xFF); 
       Code[5] = (byte)(CNetboard_PSetChannelRecordingState >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PSetChannelRecordingState >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PSetChannelRecordingState >> 24 & 0xFF);
 int ER;ER = 0;

       int tempSize;
 byte temp[];
 Code[12  - 4 + ER] = (byte)(Channel & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 24 & 0xFF); ER++;
 // Flag's length prefix starts at index 12, because Channel fills 8-11.
 temp=Flag.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PLogOff = 1139337842;
 public void PLogOff() 
 { 
          try {
Send(new byte[]{});
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PSetSource = 1229780214;
 /**
  * Sends User as a string followed by two 4-byte ints, From and then Wire. Size is 4 + (6 + User
  * bytes) + 4 + 4.
  */
 public void PSetSource(CharSequence User,int From,int Wire) 
 { 
          try {
  int Size = (4 + 6 + User.toString().getBytes("UTF-16LE").length
  + 4 + 4);  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PSetSource & 0xFF); 
       Code[5] = (byte)(CNetboard_PSetSource >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PSetSource >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PSetSource >> 24 & 0xFF);
 int ER;ER = 0;

       int tempSize;
 byte temp[];
 temp=User.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
 // From and Wire follow the terminator back to back, and only their position tells them apart in
 // the body, so swapping these two blocks swaps the values the frame carries.
 Code[12  - 4 + ER] = (byte)(From & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(From >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(From >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(From >> 24 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Wire & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Wire >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Wire >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Wire >> 24 & 0xFF); ER++;

Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PLicenseResult = 1246820603;
 /**
  * Sends Data as a single string field, not as a byte array. It is encoded to UTF-16LE, so a
  * character outside the Basic Multilingual Plane takes four bytes as a surrogate pair and adds
  * four to tempSize.
  */
 public void PLicenseResult(CharSequence Data) 
 { 
          try {
  int Size = (4 + 6 + Data.toString().getBytes("UTF-16LE").length
     );  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PLicenseResult & 0xFF); 
       Code[5] = (byte)(CNetboard_PLicenseResult >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PLicenseResult >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PLicenseResult >> 24 & 0xFF);
 int ER;ER = 0;

       int tempSize;
 byte temp[];
 temp=Data.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PSetNoAV = 1290860748;
 /**
  * Sends User as a string and then AV as a 4-byte int, the same shape as PKill under a different
  * code. User "ab" with AV 1 gives the body 06 00 00 00, the four text bytes, 00 00, then 01 00 00
  * 00.
  */
 public void PSetNoAV(CharSequence User,int AV) 
 { 
          try {
  int Size = (4 + 6 + User.toString().getBytes("UTF-16LE").length
  + 4);  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PSetNoAV & 0xFF); 
       Code[5] = (byte)(CNetboard_PSetNoAV >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PSetNoAV >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PSetNoAV >> 24 & 0xFF);
 int ER;ER = 0;

       int tempSize;
 byte temp[];
 temp=User.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = (byte)(AV & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(AV >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(AV >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(AV >> 24 & 0xFF); ER++;

Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PNotifyScreenChange = 1295302068;
 public void PNotifyScreenChange(int SCode) 
 { 
          try {
Send(new byte[]{});
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PGroupText = 1298734675;
 /**
  * Sends Data as one length-prefixed byte field, like PText but with a different code. The body
  * carries no recipient.
  */
 public void PGroupText(byte[] Data) 
 { 
          try {
  // Size is the fixed 8 bytes of code and length prefix plus exactly Data.length.
  int Size = (4 + Data.length + 4);  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PGroupText & 0xFF); 
       Code[5] = (byte)(CNetboard_PGroupText >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PGroupText >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PGroupText >> 24 & 0xFF);
 int ER;ER = 0;

 Code[12  - 4 + ER] = (byte)(Data.length & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 24 & 0xFF); ER++;

 System.arraycopy(Data, 0, Code, 12  - 4 + ER, Data.length); ER+=Data.length;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PSetUserTag = 1363461131;
 /**
  * Sends Param as a single length-prefixed UTF-16LE string without checking its content. An empty
  * Param goes out as tempSize 2 with no text.
  */
 public void PSetUserTag(CharSequence Param) 
 { 
          try {
  int Size = (4 + 6 + Param.toString().getBytes("UTF-16LE").length
     );  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PSetUserTag & 0xFF); 
       Code[5] = (byte)(CNetboard_PSetUserTag >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PSetUserTag >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PSetUserTag >> 24 & 0xFF);
 int ER;ER = 0;

       int tempSize;
 byte temp[];
 temp=Param.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PChannelVideo = 1021629569;
 /**
  * Sends Channel and Value as 4-byte ints, then Data as a length-prefixed byte field.
  * PChannelScreen, PChannelAudio, PChannelDraw, PChannelVideo2, PChannelSubtitles and
  * PChannelControl build the same layout, each under its own code.
  */
 public void PChannelVideo(int Channel,int Value,byte[] Data) 
 { 
          try {
  // The 8 covers Channel and Value, and the last 4 covers the Data length. 100 data bytes give
  // Size 116 and a 120-byte frame.
  int Size = (4 + 8 + Data.length + 4);  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PChannelVideo & 0xFF); 
       Code[5] = (byte)(CNetboard_PChannelVideo >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PChannelVideo >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PChannelVideo >> 24 & 0xFF);
 int ER;ER = 0;

 // Channel is the first body field at indexes 8-11 and Value follows at 12-15, which puts the Data
 // length at 16-19 and the data from 20 on.
 Code[12  - 4 + ER] = (byte)(Channel & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 24 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value >> 24 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 24 & 0xFF); ER++;

 // The payload copy starts at index 20. A Data long enough to push Size to 16,777,216 or more no
 // longer fits the 24-bit size in the header.
 System.arraycopy(Data, 0, Code, 12  - 4 + ER, Data.length); ER+=Data.length;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PChannelScreen = 1021629645;
 /**
  * Uses the same channel layout as PChannelVideo. Value is written even when Data is empty, which
  * gives Size 16.
  */
 public void PChannelScreen(int Channel,int Value,byte[] Data) 
 { 
          try {
  int Size = (4 + 8 + Data.length + 4);  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PChannelScreen & 0xFF); 
       Code[5] = (byte)(CNetboard_PChannelScreen >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PChannelScreen >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PChannelScreen >> 24 & 0xFF);
 int ER;ER = 0;

 Code[12  - 4 + ER] = (byte)(Channel & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 24 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value >> 24 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 24 & 0xFF); ER++;

 System.arraycopy(Data, 0, Code, 12  - 4 + ER, Data.length); ER+=Data.length;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PChannelAudio = 1021629657;
 /**
  * Uses the same channel layout. The channel messages that OnMsg decodes hold only Channel, a
  * length and the data, so this outgoing form carries one more int than the incoming form.
  */
 public void PChannelAudio(int Channel,int Value,byte[] Data) 
 { 
          try {
  int Size = (4 + 8 + Data.length + 4);  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PChannelAudio & 0xFF); 
       Code[5] = (byte)(CNetboard_PChannelAudio >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PChannelAudio >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PChannelAudio >> 24 & 0xFF);
 int ER;ER = 0;

 Code[12  - 4 + ER] = (byte)(Channel & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 24 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value >> 24 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 24 & 0xFF); ER++;

 System.arraycopy(Data, 0, Code, 12  - 4 + ER, Data.length); ER+=Data.length;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PChannelDraw = 1021629668;
 /**
  * Uses the same channel layout under its own code. Channel and Value keep their sign bits, so a
  * negative Channel is sent as its two's-complement bytes.
  */
 public void PChannelDraw(int Channel,int Value,byte[] Data) 
 { 
          try {
  int Size = (4 + 8 + Data.length + 4);  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PChannelDraw & 0xFF); 
       Code[5] = (byte)(CNetboard_PChannelDraw >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PChannelDraw >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PChannelDraw >> 24 & 0xFF);
 int ER;ER = 0;

 Code[12  - 4 + ER] = (byte)(Channel & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 24 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value >> 24 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 24 & 0xFF); ER++;

 System.arraycopy(Data, 0, Code, 12  - 4 + ER, Data.length); ER+=Data.length;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PChannelVideo2 = 1443158647;
 /**
  * Uses the same channel layout under a code separate from PChannelVideo's. The two frames are
  * byte-for-byte alike apart from bytes 4-7.
  */
 public void PChannelVideo2(int Channel,int Value,byte[] Data) 
 { 
          try {
  int Size = (4 + 8 + Data.length + 4);  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PChannelVideo2 & 0xFF); 
       Code[5] = (byte)(CNetboard_PChannelVideo2 >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PChannelVideo2 >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PChannelVideo2 >> 24 & 0xFF);
 int ER;ER = 0;

 Code[12  - 4 + ER] = (byte)(Channel & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 24 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value >> 24 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 24 & 0xFF); ER++;

 System.arraycopy(Data, 0, Code, 12  - 4 + ER, Data.length); ER+=Data.length;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PChannelSubtitles = 1443158683;
 /**
  * Uses the same channel layout. Data is copied unchanged, with no UTF-16LE conversion of the kind
  * applied to CharSequence fields in other senders.
  */
 public void PChannelSubtitles(int Channel,int Value,byte[] Data) 
 { 
          try {
  int Size = (4 + 8 + Data.length + 4);  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PChannelSubtitles & 0xFF); 
       Code[5] = (byte)(CNetboard_PChannelSubtitles >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PChannelSubtitles >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PChannelSubtitles >> 24 & 0xFF);
 int ER;ER = 0;

 Code[12  - 4 + ER] = (byte)(Channel & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 24 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value >> 24 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 24 & 0xFF); ER++;

 System.arraycopy(Data, 0, Code, 12  - 4 + ER, Data.length); ER+=Data.length;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PChannelControl = 1443158694;
 /**
  * Uses the same channel layout. A null Data throws at Data.length while Size is computed, before
  * any array is allocated, and that exception goes to OnBreak.
  */
 public void PChannelControl(int Channel,int Value,byte[] Data) 
 { 
          try {
  int Size = (4 + 8 + Data.length + 4);  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PChannelControl & 0xFF); 
       Code[5] = (byte)(CNetboard_PChannelControl >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PChannelControl >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PChannelControl >> 24 & 0xFF);
 int ER;ER = 0;

 Code[12  - 4 + ER] = (byte)(Channel & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Channel >> 24 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Value >> 24 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 24 & 0xFF); ER++;

 System.arraycopy(Data, 0, Code, 12  - 4 + ER, Data.length); ER+=Data.length;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PSetUserChatMode = 986243799;
 /**
  * Sends Name as a string and then Mode and Time as two 4-byte ints, the same shape as PSetSource
  * under another code.
  */
 public void PSetUserChatMode(CharSequence Name,int Mode,int Time) 
 { 
          try {
  int Size = (4 + 6 + Name.toString().getBytes("UTF-16LE").length
  + 4 + 4);  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PSetUserChatMode & 0xFF); 
       Code[5] = (byte)(CNetboard_PSetUserChatMode >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PSetUserChatMode >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PSetUserChatMode >> 24 & 0xFF);
 int ER;ER = 0;

       int tempSize;
 byte temp[];
 temp=Name.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
 // Mode follows Name's terminator and Time follows Mode, so Name "ab" puts Mode at 18-21 and Time
 // at 22-25.
 Code[12  - 4 + ER] = (byte)(Mode & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Mode >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Mode >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Mode >> 24 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Time & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Time >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Time >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Time >> 24 & 0xFF); ER++;

Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PChangeAllowWords = 1529939533;
 /**
  * Sends Data as one length-prefixed byte field. PChangeDenyWords takes a CharSequence and encodes
  * it to UTF-16LE, while this takes raw bytes and copies them unchanged.
  */
 public void PChangeAllowWords(byte[] Data) 
 { 
          try {
  int Size = (4 + Data.length + 4);  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PChangeAllowWords & 0xFF); 
       Code[5] = (byte)(CNetboard_PChangeAllowWords >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PChangeAllowWords >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PChangeAllowWords >> 24 & 0xFF);
 int ER;ER = 0;

 Code[12  - 4 + ER] = (byte)(Data.length & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(Data.length >> 24 & 0xFF); ER++;

 System.arraycopy(Data, 0, Code, 12  - 4 + ER, Data.length); ER+=Data.length;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PSubLogin = 1664919542;
 /**
  * Sends four strings, Sub, User, Passwd and Auth, followed by one byte for Cascade. It is the
  * only sender here whose last field is a single byte rather than a 4-byte int or a
  * length-prefixed field.
  */
 public void PSubLogin(CharSequence Sub,CharSequence User,CharSequence Passwd,CharSequence Auth,char Cascade) 
 { 
          try {
  // The final + 1 is the single Cascade byte. With all four strings empty, Size is 4 + 4*6 + 1 =
  // 29 and the frame is 33 bytes.
  int Size = (4 + 6 + Sub.toString().getBytes("UTF-16LE").length
  + 6 + User.toString().getBytes("UTF-16LE").length
  + 6 + Passwd.toString().getBytes("UTF-16LE").length
  + 6 + Auth.toString().getBytes("UTF-16LE").length
  + 1);  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PSubLogin & 0xFF); 
       Code[5] = (byte)(CNetboard_PSubLogin >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PSubLogin >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PSubLogin >> 24 & 0xFF);
 int ER;ER = 0;

       int tempSize;
 byte temp[];
 temp=Sub.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
 temp=User.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
 temp=Passwd.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
 temp=Auth.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
 // The cast keeps only the low 8 bits of the char, so a Cascade value above 255 loses its upper
 // bits; a char of 0x0131 is sent as 0x31.
 Code[12  - 4 + ER] = (byte)Cascade; ER++;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 static final int CNetboard_PSubLogout = 1666494163;
 /**
  * Sends Sub and then User as two length-prefixed strings. With both empty, the body is 02 00 00
  * 00 00 00 twice and Size is 16.
  */
 public void PSubLogout(CharSequence Sub,CharSequence User) 
 { 
          try {
  int Size = (4 + 6 + Sub.toString().getBytes("UTF-16LE").length
  + 6 + User.toString().getBytes("UTF-16LE").length
     );  
       byte Code[] = new byte[Size+4];
       Code[0] = (byte)(Size & 0xFF); 
       Code[1] = (byte)(Size >> 8 & 0xFF);
       Code[2] = (byte)(Size >> 16 & 0xFF);
       Code[3] = (byte)1;

       Code[4] = (byte)(CNetboard_PSubLogout & 0xFF); 
       Code[5] = (byte)(CNetboard_PSubLogout >> 8 & 0xFF);
       Code[6] = (byte)(CNetboard_PSubLogout >> 16 & 0xFF);
       Code[7] = (byte)(CNetboard_PSubLogout >> 24 & 0xFF);
 int ER;ER = 0;

       int tempSize;
 byte temp[];
 temp=Sub.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
 temp=User.toString().getBytes("UTF-16LE");tempSize = temp.length+2;
 Code[12  - 4 + ER] = (byte)(tempSize & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 8 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 16 & 0xFF); ER++;
 Code[12  - 4 + ER] = (byte)(tempSize >> 24 & 0xFF); ER++;

 System.arraycopy(temp, 0, Code, 12  - 4 + ER, temp.length); ER+=temp.length;
 Code[12  - 4 + ER] = 0; ER++;
 Code[12  - 4 + ER] = 0; ER++;
Send(Code);
          } 
          catch (Exception e)
          { OnBreak(e);}return;
 }
 /**
  * Code for incoming user lists. OnMsg's first case label holds this same value as a literal, so a
  * change to one must be copied to the other.
  */
 static final int CNetboard_POnUserList = 972622310;
 /**
  * Receives the raw bytes that followed a 4-byte length in the incoming buffer. This body only
  * traces, and because OnMsg calls the protected method, a subclass that overrides it gets the
  * array instead.
  */
 protected void POnUserList(byte[] UserList) 
  {
   DebugOut("POnUserList",LogType.logTrace); 	 }
 static final int CNetboard_POnNewUser = 973633941;
 /**
  * Receives the byte array OnMsg copies from index 8 for this message code, without any further
  * parsing.
  */
 protected void POnNewUser(byte[] NewUser) 
  {
   DebugOut("POnNewUser",LogType.logTrace); 	 }
 static final int CNetboard_POnDeleteUser = 973922523;
 /**
  * Receives the user name decoded from UTF-16LE with its terminator dropped, and Flag, the int
  * that followed the name in the buffer.
  */
 protected void POnDeleteUser(CharSequence User,int Flag) 
  {
   DebugOut("POnDeleteUser",LogType.logTrace); 	 }
 static final int CNetboard_POnText = 1172629495;
 protected void POnText(byte[] Data) 
  {
   DebugOut("",LogType.logTrace); 	 }
 static final int CNetboard_POnTextTo = 985733988;
 /**
  * Receives the recipient string and the byte array that followed it, parsed by OnMsg from the
  * string-then-bytes layout that PTextTo also writes.
  */
 protected void POnTextTo(CharSequence To,byte[] Data) 
  {
   DebugOut("",LogType.logTrace); 	 }
 static final int CNetboard_POnFileBegin = 985981353;
 /**
  * Receives the bytes after the length prefix, with no recipient string, unlike the PFileBegin
  * frame this class sends.
  */
 protected void POnFileBegin(byte[] Data) 
  {
   DebugOut("POnFileBegin",LogType.logTrace); 	 }
 static final int CNetboard_POnWantFileData = 985981620;
 protected void POnWantFileData(byte[] Data) 
  {
   DebugOut("POnWantFileData",LogType.logTrace); 	 }
 static final int CNetboard_POnFileData = 985981677;
 protected void POnFileData(byte[] Data) 
  {
   DebugOut("POnFileData",LogType.logTrace); 	 }
 static final int CNetboard_POnFileBreak = 986005572;
 protected void POnFileBreak(byte[] Data) 
  {
   DebugOut("POnFileBreak",LogType.logTrace); 	 }
 static final int CNetboard_POnDenyKeywords = 1018744566;
 protected void POnDenyKeywords(CharSequence Code) 
  {
   DebugOut("POnDenyKeywords",LogType.logTrace); 	 }
 static final int CNetboard_POnAddConsultation = 1025279253;
 /**
  * The consultation handlers up to POnConsultationArray receive unparsed byte arrays, so any
  * structure inside them is decoded, if at all, by an override.
  */
 protected void POnAddConsultation(byte[] Data) 
  {
   DebugOut("POnAddConsultation",LogType.logTrace); 	 }
 static final int CNetboard_POnChangeConsultation = 1025279268;
 protected void POnChangeConsultation(byte[] Data) 
  {
   DebugOut("POnChangeConsultation",LogType.logTrace); 	 }
 static final int CNetboard_POnConsultationArray = 1025279305;
 protected void POnConsultationArray(byte[] Data) 
  {
   DebugOut("POnConsultationArray",LogType.logTrace); 	 }
 static final int CNetboard_POnDeleteConsultation = 1025279403;
 /**
  * ConsultID is the int at bytes 4-7 of the incoming buffer, with no length prefix in front of it.
  */
 protected void POnDeleteConsultation(int ConsultID) 
  {
   DebugOut("POnDeleteConsultation",LogType.logTrace); 	 }
 static final int CNetboard_POnRadioMode = 1025279797;
 /**
  * Str is decoded up to its terminator, and Param is the int right after that terminator.
  */
 protected void POnRadioMode(CharSequence Str,int Param) 
  {
   DebugOut("POnRadioMode",LogType.logTrace); 	 }
 static final int CNetboard_POnConsultError = 1025567929;
 protected void POnConsultError(CharSequence Str) 
  {
   DebugOut("POnConsultError",LogType.logTrace); 	 }
 static final int CNetboard_POnSetConsultCount = 1025834200;
 protected void POnSetConsultCount(int ConsultCount) 
  {
   DebugOut("POnSetConsultCount",LogType.logTrace); 	 }
 static final int CNetboard_POnNotify = 1036314663;
 protected void POnNotify(byte[] Data) 
  {
   DebugOut("POnNotify",LogType.logTrace); 	 }
 static final int CNetboard_POnLoginOK = 1037642683;
 /**
  * EvilID arrives as two little-endian 32-bit halves, low half first, joined into one long by
  * OnMsg.
  */
 protected void POnLoginOK(long EvilID) 
  {
   DebugOut("",LogType.logTrace); 	 }
 static final int CNetboard_POnSetMaxUser = 1122292384;
 protected void POnSetMaxUser(int MaxUser) 
  {
   DebugOut("POnSetMaxUser",LogType.logTrace); 	 }
 static final int CNetboard_POnAllChatMode = 1122292372;
 protected void POnAllChatMode(int Mode) 
  {
   DebugOut("POnAllChatMode",LogType.logTrace);
   // Besides the trace, logs a Korean message with the Mode value through Plog.d.
   Plog.d(" 모든 채팅 금지 및 해제 mode : "+Mode);
 	 }
 static final int CNetboard_POnSetMantoManLock = 1122292484;
 protected void POnSetMantoManLock(int Lock) 
  {
   DebugOut("POnSetMantoManLock",LogType.logTrace); 	 }
 static final int CNetboard_POnSetChannelRecordingState = 1126498466;
 /**
  * Receives the arguments string first and Channel second, the reverse of the order in which
  * PSetChannelRecordingState writes Channel and Flag.
  */
 protected void POnSetChannelRecordingState(CharSequence StateCode,int Channel) 
  {
   DebugOut("POnSetChannelRecordingState",LogType.logTrace); 	 }
 static final int CNetboard_POnLogOff = 1139338924;
 /**
  * Takes no arguments, because OnMsg reads nothing past the code for this message.
  */
 protected void POnLogOff() 
  {
   DebugOut("POnLogOff",LogType.logTrace); 	 }
 static final int CNetboard_POnSrcStates = 1229776453;
 /**
  * Data is the length-prefixed byte array, and Param is the int directly after the array's last
  * byte.
  */
 protected void POnSrcStates(byte[] Data,int Param) 
  {
   DebugOut("POnSrcStates",LogType.logTrace); 	 }
 static final int CNetboard_POnWantLicenseResult = 1246820620;
 /**
  * Param is the single int at bytes 4-7 of the incoming buffer.
  */
 protected void POnWantLicenseResult(int Param) 
  {
   DebugOut("POnWantLicenseResult",LogType.logTrace); 	 }
 static final int CNetboard_POnSetNoAV = 1290860753;
 protected void POnSetNoAV(CharSequence StatusStr,int StatusInt) 
  {
   DebugOut("",LogType.logTrace); 	 }
 static final int CNetboard_POnNotifyScreenChange = 1295302105;
 protected void POnNotifyScreenChange(int SCode) 
  {
   DebugOut("POnNotifyScreenChange",LogType.logTrace); 	 }
 static final int CNetboard_POnGroupText = 1298734720;
 protected void POnGroupText(byte[] Data) 
  {
   DebugOut("POnGroupText",LogType.logTrace); 	 }
 static final int CNetboard_POnUserTag = 1363461209;
 /**
  * User and Tag come from two back-to-back length-prefixed UTF-16LE fields, each decoded without
  * its terminator.
  */
 protected void POnUserTag(CharSequence User,CharSequence Tag) 
  {
   DebugOut("POnUserTag",LogType.logTrace); 	 }
 static final int CNetboard_POnChannelVideo = 1021629701;
 /**
  * Channel is the int at 4-7 and Data is the bytes counted by the length at 8-11. The other
  * POnChannel* handlers receive the same pair.
  */
 protected void POnChannelVideo(int Channel,byte[] Data) 
  {
   DebugOut("POnChannelVideo",LogType.logTrace); 	 }
 static final int CNetboard_POnChannelScreen = 1021629777;
 protected void POnChannelScreen(int Channel,byte[] Data) 
  {
   DebugOut("POnChannelScreen",LogType.logTrace); 	 }
 static final int CNetboard_POnChannelAudio = 1021629799;
 protected void POnChannelAudio(int Channel,byte[] Data) 
  {
   DebugOut("POnChannelAudio",LogType.logTrace); 	 }
 static final int CNetboard_POnChannelDraw = 1021629814;
 protected void POnChannelDraw(int Channel,byte[] Data) 
  {
   DebugOut("POnChannelDraw",LogType.logTrace); 	 }
 static final int CNetboard_POnChannelVideo2 = 1443158724;
 protected void POnChannelVideo2(int Channel,byte[] Data) 
  {
   DebugOut("POnChannelVideo2",LogType.logTrace); 	 }
 static final int CNetboard_POnChannelSubtitles = 1443158738;
 protected void POnChannelSubtitles(int Channel,byte[] Data) 
  {
   DebugOut("POnChannelSubtitles",LogType.logTrace); 	 }
 static final int CNetboard_POnChannelControl = 1443158749;
 protected void POnChannelControl(int Channel,byte[] Data) 
  {
   DebugOut("POnChannelControl",LogType.logTrace); 	 }
 static final int CNetboard_POnSysText = 1499782829;
 protected void POnSysText(CharSequence Code) 
  {
   DebugOut("",LogType.logTrace); 	 }
 static final int CNetboard_POnUserChatMode = 1529684352;
 protected void POnUserChatMode(CharSequence Name,int Mode) 
  {
   DebugOut("POnUserChatMode",LogType.logTrace);
   // Logs, in Korean, the user Name and the Mode in addition to the trace.
   Plog.d(" 채팅금지 아이디 : "+Name+", mode : "+Mode);
 	 }
 static final int CNetboard_POnAllowWords = 1529940766;
 protected void POnAllowWords(byte[] Data) 
  {
   DebugOut("POnAllowWords",LogType.logTrace); 	 }
 static final int CNetboard_POnSubLogin = 1664920234;
 /**
  * AAuth and ASub are decoded, in that order, from two consecutive string fields.
  */
 protected void POnSubLogin(CharSequence AAuth,CharSequence ASub) 
  {
   DebugOut("POnSubLogin",LogType.logTrace); 	 }
 static final int CNetboard_POnSubBreak = 1664938160;
 protected void POnSubBreak(CharSequence AAuth,CharSequence ASub) 
  {
   DebugOut("POnSubBreak",LogType.logTrace); 	 }
 static final int CNetboard_POnSubClear = 1666522131;
 /**
  * Like POnLogOff, this is called without reading any payload.
  */
 protected void POnSubClear() 
  {
   DebugOut("POnSubClear",LogType.logTrace); 	 }
 static final int CNetboard_POnMLiveFormat = 1666786333;
 /**
  * Receives the only field of its message, a string decoded without its terminator.
  */
 protected void POnMLiveFormat(CharSequence AFormatCode) 
  {
   DebugOut("POnMLiveFormat",LogType.logTrace); 	 }

 /**
  * Decodes one incoming message. The buffer starts at the 4-byte code and its fields begin at
  * index 4, so every offset is 4 less than in a frame built by the senders, which has the size
  * header in front. The code picks a case, the case reads its fields in order, and the matching
  * POn* method is called. No exception is caught here: a string Size below 2, a negative array
  * length or a length running past the buffer all throw.
  */
 @Override
 public void OnMsg(byte[] Code) throws Exception { 
   // the first four bytes hold the little-endian message code
   int T = (Code[0] &0xFF)
  + ((Code[1] &0xFF) << 8)
  + ((Code[2] &0xFF) << 16)
  + ((Code[3] &0xFF) << 24);
   // The case labels are literals equal to the CNetboard_POn* constants, so dispatch does not
   // follow a change to a constant; edit both.
   switch (T) {
     // Byte-array messages read a 4-byte length at 4-7 and copy that many bytes from index 8 into
     // a new array, so 05 00 00 00 copies indexes 8-12. A length larger than the bytes left makes
     // arraycopy throw IndexOutOfBoundsException.
     case 972622310: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        // A length whose top byte is 0x80 or higher reads as negative, and new byte[Size] then
        // throws NegativeArraySizeException.
        byte Data[] = new byte[Size];
        System.arraycopy(Code, 8, Data, 0, Size);
        POnUserList(Data);
        break;
     }
     case 973633941: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        byte Data[] = new byte[Size];
        System.arraycopy(Code, 8, Data, 0, Size);
        POnNewUser(Data);
        break;
     }
     // String-then-int messages: the length at 4-7 counts the text plus its 2-byte terminator, the
     // text is decoded from index 8, and the int is read from the four bytes right after the
     // terminator.
     case 973922523: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
          // Size - 2 leaves the zero terminator out of the decoded text. A Size of 0 or 1 makes
          // the length negative, and the String constructor throws.
          String User = new String(Code, 8, Size-2,"UTF-16LE");
  // l walks through the next int. Starting from 8 + Size it reads bytes 8+Size and 9+Size, then
  // 10+Size and 11+Size, and stops at 12+Size, just past the int. With User "ab" (Size 6), the int
  // comes from 14-17.
  int l = 8+Size; l++;
  // Size is reused to hold the int being assembled: the low two bytes first, with the high two
  // bytes added in the next step.
  Size = (Code[l-1] &0xFF)
  + ((Code[l] &0xFF) << 8);l++;
  l++;
  Size = Size + ((Code[l-1] &0xFF) << 16)
  + ((Code[l] &0xFF) << 24);l++;
        // Flag is the full little-endian int. From here on, Size no longer holds a length.
        int Flag = Size;
        POnDeleteUser(User,Flag);
        break;
     }
     case 1172629495: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        byte Data[] = new byte[Size];
        System.arraycopy(Code, 8, Data, 0, Size);
        POnText(Data);
        break;
     }
     // String-then-bytes message: after the To string, l ends at 12 + its size, where the array
     // data begins, and the array length is the int read just before that point.
     case 985733988: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
          String To = new String(Code, 8, Size-2,"UTF-16LE");
  int l = 8+Size; l++;
  Size = (Code[l-1] &0xFF)
  + ((Code[l] &0xFF) << 8);l++;
  l++;
  Size = Size + ((Code[l-1] &0xFF) << 16)
  + ((Code[l] &0xFF) << 24);l++;
        // Size now holds the array length. To "ab" with 3 data bytes reads the length from 14-17
        // and copies indexes 18-20.
        byte Data[] = new byte[Size];
        System.arraycopy(Code, l, Data, 0, Size);
        POnTextTo(To,Data);
        break;
     }
     case 985981353: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        byte Data[] = new byte[Size];
        System.arraycopy(Code, 8, Data, 0, Size);
        POnFileBegin(Data);
        break;
     }
     case 985981620: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        byte Data[] = new byte[Size];
        System.arraycopy(Code, 8, Data, 0, Size);
        POnWantFileData(Data);
        break;
     }
     case 985981677: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        byte Data[] = new byte[Size];
        System.arraycopy(Code, 8, Data, 0, Size);
        POnFileData(Data);
        break;
     }
     case 986005572: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        byte Data[] = new byte[Size];
        System.arraycopy(Code, 8, Data, 0, Size);
        POnFileBreak(Data);
        break;
     }
     // Single-string message: the text runs from index 8 for Size - 2 bytes, and nothing after it
     // is read.
     case 1018744566: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
          String Keywords = new String(Code, 8, Size-2,"UTF-16LE");
        POnDenyKeywords(Keywords);
        break;
     }
     // Channel messages: bytes 4-7 hold Channel, 8-11 the data length, and the data starts at 12.
     // No Value int is read, unlike the frames the PChannel* senders build.
     case 1021629701: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        // Size is read first as the channel number and then reused for the data length.
        int Channel = Size;
  Size = (Code[8] &0xFF)
  + ((Code[9] &0xFF) << 8)
  + ((Code[10] &0xFF) << 16)
  + ((Code[11] &0xFF) << 24);  
        byte Data[] = new byte[Size];
        System.arraycopy(Code, 12, Data, 0, Size);
        POnChannelVideo(Channel,Data);
        break;
     }
     case 1021629777: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        int Channel = Size;
  Size = (Code[8] &0xFF)
  + ((Code[9] &0xFF) << 8)
  + ((Code[10] &0xFF) << 16)
  + ((Code[11] &0xFF) << 24);  
        byte Data[] = new byte[Size];
        System.arraycopy(Code, 12, Data, 0, Size);
        POnChannelScreen(Channel,Data);
        break;
     }
     case 1021629799: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        int Channel = Size;
  Size = (Code[8] &0xFF)
  + ((Code[9] &0xFF) << 8)
  + ((Code[10] &0xFF) << 16)
  + ((Code[11] &0xFF) << 24);  
        byte Data[] = new byte[Size];
        System.arraycopy(Code, 12, Data, 0, Size);
        POnChannelAudio(Channel,Data);
        break;
     }
     case 1021629814: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        int Channel = Size;
  Size = (Code[8] &0xFF)
  + ((Code[9] &0xFF) << 8)
  + ((Code[10] &0xFF) << 16)
  + ((Code[11] &0xFF) << 24);  
        byte Data[] = new byte[Size];
        System.arraycopy(Code, 12, Data, 0, Size);
        POnChannelDraw(Channel,Data);
        break;
     }
     case 1025279253: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        byte Data[] = new byte[Size];
        System.arraycopy(Code, 8, Data, 0, Size);
        POnAddConsultation(Data);
        break;
     }
     case 1025279268: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        byte Data[] = new byte[Size];
        System.arraycopy(Code, 8, Data, 0, Size);
        POnChangeConsultation(Data);
        break;
     }
     case 1025279305: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        byte Data[] = new byte[Size];
        System.arraycopy(Code, 8, Data, 0, Size);
        POnConsultationArray(Data);
        break;
     }
     // Int-only message: the int at 4-7 is the whole payload.
     case 1025279403: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        int ConsultID = Size;
        POnDeleteConsultation(ConsultID);
        break;
     }
     // String-then-int message that yields Str and Param, read with the same l steps as the
     // delete-user case.
     case 1025279797: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
          String Str = new String(Code, 8, Size-2,"UTF-16LE");
  int l = 8+Size; l++;
  Size = (Code[l-1] &0xFF)
  + ((Code[l] &0xFF) << 8);l++;
  l++;
  Size = Size + ((Code[l-1] &0xFF) << 16)
  + ((Code[l] &0xFF) << 24);l++;
        int Param = Size;
        POnRadioMode(Str,Param);
        break;
     }
     // Single-string message: Str excludes the terminator.
     case 1025567929: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
          String Str = new String(Code, 8, Size-2,"UTF-16LE");
        POnConsultError(Str);
        break;
     }
     case 1025834200: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        int ConsultCount = Size;
        POnSetConsultCount(ConsultCount);
        break;
     }
     case 1036314663: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        byte Data[] = new byte[Size];
        System.arraycopy(Code, 8, Data, 0, Size);
        POnNotify(Data);
        break;
     }
     // A 64-bit value sent as two little-endian ints, with the low half at 4-7 and the high half
     // at 8-11.
     case 1037642683: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        // Masking with 0xFFFFFFFFL keeps the low half unsigned. Without the mask, a low half of FF
        // FF FF FF would read as -1, and widening it to long would set all 64 bits, which would
        // spoil the high half once added.
        long EvilID = Size & 0xFFFFFFFFL;
  Size = (Code[8] &0xFF)
  + ((Code[9] &0xFF) << 8)
  + ((Code[10] &0xFF) << 16)
  + ((Code[11] &0xFF) << 24);  
  // Shifts the high half into the upper 32 bits, so a low half of 5 and a high half of 1 give
  // 4294967301 (2^32 + 5).
  EvilID = EvilID + ((long)Size << 32);
        POnLoginOK(EvilID);
        break;
     }
     // Int-only message: the value reaches POnAllChatMode unchanged, sign included.
     case 1122292372 : {
        int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24); 
        int mode = Size; 
        POnAllChatMode(mode);
        break;
     }
     case 1122292384: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        int MaxUser = Size;
        POnSetMaxUser(MaxUser);
        break;
     }
     case 1122292484: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        int Lock = Size;
        POnSetMantoManLock(Lock);
        break;
     }
     // String-then-int message: StateCode comes first and Channel follows its terminator.
     case 1126498466: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
          String StateCode = new String(Code, 8, Size-2,"UTF-16LE");
  int l = 8+Size; l++;
  Size = (Code[l-1] &0xFF)
  + ((Code[l] &0xFF) << 8);l++;
  l++;
  Size = Size + ((Code[l-1] &0xFF) << 16)
  + ((Code[l] &0xFF) << 24);l++;
        int Channel = Size;
        POnSetChannelRecordingState(StateCode,Channel);
        break;
     }
     // No field follows the code, so nothing past index 3 is read and a 4-byte buffer is enough.
     case 1139338924: {
        POnLogOff();
        break;
     }
     // Bytes-then-int message: the array is copied first, and l then reads the int from the four
     // bytes right after the data. Unlike the string cases, no terminator sits between them.
     case 1229776453: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        byte Data[] = new byte[Size];
        System.arraycopy(Code, 8, Data, 0, Size);
  int l = 8+Size; l++;
  Size = (Code[l-1] &0xFF)
  + ((Code[l] &0xFF) << 8);l++;
  l++;
  Size = Size + ((Code[l-1] &0xFF) << 16)
  + ((Code[l] &0xFF) << 24);l++;
        int Param = Size;
        POnSrcStates(Data,Param);
        break;
     }
     // Int-only message whose value is passed on as Param.
     case 1246820620: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        int Param = Size;
        POnWantLicenseResult(Param);
        break;
     }
     // String-then-int message decoded into StatusStr and StatusInt.
     case 1290860753: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
          String StatusStr = new String(Code, 8, Size-2,"UTF-16LE");
  int l = 8+Size; l++;
  Size = (Code[l-1] &0xFF)
  + ((Code[l] &0xFF) << 8);l++;
  l++;
  Size = Size + ((Code[l-1] &0xFF) << 16)
  + ((Code[l] &0xFF) << 24);l++;
        int StatusInt = Size;
        POnSetNoAV(StatusStr,StatusInt);
        break;
     }
     case 1295302105: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        int SCode = Size;
        POnNotifyScreenChange(SCode);
        break;
     }
     case 1298734720: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        byte Data[] = new byte[Size];
        System.arraycopy(Code, 8, Data, 0, Size);
        POnGroupText(Data);
        break;
     }
     // Two-string message: the size of the first string locates the second field, whose own 4-byte
     // size the l steps read and whose text starts at l.
     case 1363461209: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
          String User = new String(Code, 8, Size-2,"UTF-16LE");
  int l = 8+Size; l++;
  Size = (Code[l-1] &0xFF)
  + ((Code[l] &0xFF) << 8);l++;
  l++;
  Size = Size + ((Code[l-1] &0xFF) << 16)
  + ((Code[l] &0xFF) << 24);l++;
          // Tag is decoded from l, which is 12 plus the first Size, for Size - 2 bytes. User "ab"
          // with Tag "c" reads Tag's size 4 from 14-17 and decodes bytes 18-19.
          String Tag = new String(Code, l, Size-2,"UTF-16LE");
        POnUserTag(User,Tag);
        break;
     }
     case 1443158724: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        int Channel = Size;
  Size = (Code[8] &0xFF)
  + ((Code[9] &0xFF) << 8)
  + ((Code[10] &0xFF) << 16)
  + ((Code[11] &0xFF) << 24);  
        byte Data[] = new byte[Size];
        System.arraycopy(Code, 12, Data, 0, Size);
        POnChannelVideo2(Channel,Data);
        break;
     }
     case 1443158738: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        int Channel = Size;
  Size = (Code[8] &0xFF)
  + ((Code[9] &0xFF) << 8)
  + ((Code[10] &0xFF) << 16)
  + ((Code[11] &0xFF) << 24);  
        byte Data[] = new byte[Size];
        System.arraycopy(Code, 12, Data, 0, Size);
        POnChannelSubtitles(Channel,Data);
        break;
     }
     case 1443158749: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        int Channel = Size;
  Size = (Code[8] &0xFF)
  + ((Code[9] &0xFF) << 8)
  + ((Code[10] &0xFF) << 16)
  + ((Code[11] &0xFF) << 24);  
        byte Data[] = new byte[Size];
        System.arraycopy(Code, 12, Data, 0, Size);
        POnChannelControl(Channel,Data);
        break;
     }
     // Single-string message: Text excludes the terminator.
     case 1499782829: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
          String Text = new String(Code, 8, Size-2,"UTF-16LE");
        POnSysText(Text);
        break;
     }
     // String-then-int message, read like the delete-user case, that yields Name and Mode.
     case 1529684352: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
          String Name = new String(Code, 8, Size-2,"UTF-16LE");
  int l = 8+Size; l++;
  Size = (Code[l-1] &0xFF)
  + ((Code[l] &0xFF) << 8);l++;
  l++;
  Size = Size + ((Code[l-1] &0xFF) << 16)
  + ((Code[l] &0xFF) << 24);l++;
        int Mode = Size;
        POnUserChatMode(Name,Mode);
        break;
     }
     case 1529940766: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
        byte Data[] = new byte[Size];
        System.arraycopy(Code, 8, Data, 0, Size);
        POnAllowWords(Data);
        break;
     }
     // Same two-string layout as the POnUserTag case, giving AAuth and then ASub.
     case 1664920234: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
          String AAuth = new String(Code, 8, Size-2,"UTF-16LE");
  int l = 8+Size; l++;
  Size = (Code[l-1] &0xFF)
  + ((Code[l] &0xFF) << 8);l++;
  l++;
  Size = Size + ((Code[l-1] &0xFF) << 16)
  + ((Code[l] &0xFF) << 24);l++;
          String ASub = new String(Code, l, Size-2,"UTF-16LE");
        POnSubLogin(AAuth,ASub);
        break;
     }
     case 1664938160: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
          String AAuth = new String(Code, 8, Size-2,"UTF-16LE");
  int l = 8+Size; l++;
  Size = (Code[l-1] &0xFF)
  + ((Code[l] &0xFF) << 8);l++;
  l++;
  Size = Size + ((Code[l-1] &0xFF) << 16)
  + ((Code[l] &0xFF) << 24);l++;
          String ASub = new String(Code, l, Size-2,"UTF-16LE");
        POnSubBreak(AAuth,ASub);
        break;
     }
     // No payload is read; the code alone identifies this message.
     case 1666522131: {
        POnSubClear();
        break;
     }
     // Single-string message, read the same way as the deny-keywords case.
     case 1666786333: {
       int Size = (Code[4] &0xFF)
  + ((Code[5] &0xFF) << 8)
  + ((Code[6] &0xFF) << 16)
  + ((Code[7] &0xFF) << 24);  
          String AFormatCode = new String(Code, 8, Size-2,"UTF-16LE");
        POnMLiveFormat(AFormatCode);
        break;
     }
     // Any code without a case ends up here. OnMsg declares throws Exception, so this goes to the
     // caller rather than to OnBreak.
     default: throw new Exception("Invalid code");
   }
  }
}

/*
 * Command bytes that begin each stream message handled by a renderer subclass.
 */
package kr.co.brabevio.elive3.elive;

public class CRender
{
	protected static final byte SCONTEXTSTREAM_CMD_INIT		= 1;
	protected static final byte SCONTEXTSTREAM_CMD_EXIT		= 2;
	protected static final byte SCONTEXTSTREAM_CMD_DATA		= 3;
}

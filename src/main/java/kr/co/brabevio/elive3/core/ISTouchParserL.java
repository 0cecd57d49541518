/*
 * Listener interface with one callback that receives an STouchCommand.
 */
package kr.co.brabevio.elive3.core;

public interface ISTouchParserL 
{
	public void	onCommand(STouchCommand cmd);
}

/*
 * Callback whose OnSyncFire receives the timestamp an SAudioSync item reached.
 */
package kr.co.brabevio.elive3.core;

public abstract class SAudioSyncHandler 
{
	abstract public void OnSyncFire(long ts);
}

/*
 * Callback through which a task reports a byte result code and an object.
 */
package com.evvanex.professor.task;

public interface TaskEventListener {
	void recieveTaskResult(Object task, byte result, Object obj);
}

package kr.co.brabevio.elive3.core;

// SAPCMsg의 기능
// Post를 하더라도 메세지는 즉시 실행되는 경우가 거의 없다.
// 따라서 sub-class로 inheritance한 새로운 SAPCMsg class에서
// 메세지 Run() 멤버가 temporary 값을 통해 정보를 제공한 스레드와
// 독립적으로 작동할 수 있도록 deep-copy를 해 놓고 메세지를 Post한다.
//
// PostAndWait()의 경우에는 mbWait 값이 true가 된다. 이 경우에는 PostAndWait()를 호출한 스레드가
// Block되고, SAPCThread에서 메세지가 Run()된 다음에 블럭이 풀린다.

public class SAPCMsg
{
	public void		Run()	{}
	/**
	 * Set by Post or PostAndWait. It tells the worker whether a caller is blocked on this object's
	 * monitor.
	 */
	protected boolean		mbWait;
}

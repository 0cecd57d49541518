package kr.co.brabevio.elive3.core;

abstract class SDNodeItem
{
	protected SDNode mOwner;
	protected int mID;

	public SDNodeItem(SDNode Owner, int ID)
	{
		mOwner = Owner;
		mID = ID;
		// Constructing an item registers it. With duplicate IDs, FindItem returns the first one.
		Owner.mProps.add(this);
	}
	
	// 저장 가능 여부는 소유 노드의 IsPropSavable이 판단한다.
	// false인 항목은 LoadData에서 읽지 않고 건너뛴다.
	public boolean IsSavable()
	{
		return mOwner.IsPropSavable(this);
	}
	
	abstract void Load(SLEReader r);
}

/*
 * Adds two lists to the shared envelope: message beans and parent beans. The caller reads each one
 * on its own.
 */
package com.mimelin.wajueji.bean;

import java.util.List;

/**
 * getparentlist: the pending requests (messages) and the parents already bound (parents). Each
 * list is null when the answer leaves it out.
 */
public class GetParentListBean extends BaseBean {

	/**
	 * This is null, not empty, when the key is absent, so check it before taking its size or
	 * iterating.
	 */
	private List<MessageBean> messages;
	private List<ParentBean> parents;
	
	
	public List<MessageBean> getMessages() {
		return messages;
	}
	public void setMessages(List<MessageBean> messages) {
		this.messages = messages;
	}
	public List<ParentBean> getParents() {
		return parents;
	}
	public void setParents(List<ParentBean> parents) {
		this.parents = parents;
	}
	@Override
	public String toString() {
		// Each list is printed through the toString of its elements.
		return "GetParentListBean [messages=" + messages + ", parents="
				+ parents + "]";
	}

}

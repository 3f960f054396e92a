/*
 * Adds two lists to the shared envelope: message beans and class beans. The caller reads each one
 * on its own.
 */
package com.mimelin.wajueji.bean;

import java.util.List;

/**
 * getclasseslist: the pending invitations (messages) and the classes joined (classes). Each list
 * is null when the answer leaves it out.
 */
public class GetClassesListBean extends BaseBean {

	/**
	 * Gson leaves this null, not empty, when the key is absent, so check it for null before taking
	 * its size or iterating.
	 */
	private List<MessageBean> messages;
	private List<ClassBean> classes;
	
	
	public List<MessageBean> getMessages() {
		return messages;
	}
	public void setMessages(List<MessageBean> messages) {
		this.messages = messages;
	}
	public List<ClassBean> getClasses() {
		return classes;
	}
	public void setClasses(List<ClassBean> classes) {
		this.classes = classes;
	}
	@Override
	public String toString() {
		// Each list is printed through the toString of its elements.
		return "GetClassesListBean [messages=" + messages + ", classes="
				+ classes + "]";
	}

}

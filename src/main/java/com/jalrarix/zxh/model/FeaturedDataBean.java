/*
 * Bundles four lists: designers, project managers and supervisors as DesignerBean entries, plus a
 * list of Good entries. Each list is exposed by reference and stays null until set. The class
 * extends no base class.
 */
package com.jalrarix.zxh.model;

import java.util.List;

public class FeaturedDataBean {
	private List<DesignerBean> designer;// 设计师数据

	private List<DesignerBean> pm;// 项目经理

	private List<DesignerBean> supervisor;// 监理

	private List<Good> good;// 好装修数据

	public List<DesignerBean> getDesigner() {
		return designer;
	}

	public void setDesigner(List<DesignerBean> designer) {
		this.designer = designer;
	}

	public List<DesignerBean> getPm() {
		return pm;
	}

	public void setPm(List<DesignerBean> pm) {
		this.pm = pm;
	}

	public List<DesignerBean> getSupervisor() {
		return supervisor;
	}

	public void setSupervisor(List<DesignerBean> supervisor) {
		this.supervisor = supervisor;
	}

	public List<Good> getGood() {
		return good;
	}

	public void setGood(List<Good> good) {
		this.good = good;
	}

}

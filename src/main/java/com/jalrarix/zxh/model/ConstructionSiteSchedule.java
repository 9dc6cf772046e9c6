/*
 * Groups a site id with seven StageBean references, one per stage field, so a schedule reads as a
 * fixed set of named stages. Each getter and setter passes the reference through unchanged, and
 * any stage that is never set stays null.
 */
package com.jalrarix.zxh.model;

import com.jalrarix.core.bean.BaseBean;

public class ConstructionSiteSchedule extends BaseBean {
	private static final String TAG = "ConstructionSiteSchedule";

	private static final long serialVersionUID = 3860343511350302681L;

	private String con_id;

	/**
	 * The seven stage fields are independent, and the class keeps no order or count among them.
	 * Code that goes over every stage must name all seven fields itself.
	 */
	private StageBean stage_kgdj;

	private StageBean stage_sdgz;

	private StageBean stage_nwg;

	private StageBean stage_mg;

	private StageBean stage_yq;

	private StageBean stage_az;

	private StageBean stage_ys;

	public String getCon_id() {
		return con_id;
	}

	public void setCon_id(String con_id) {
		this.con_id = con_id;
	}

	public StageBean getStage_kgdj() {
		return stage_kgdj;
	}

	public void setStage_kgdj(StageBean stage_kgdj) {
		this.stage_kgdj = stage_kgdj;
	}

	public StageBean getStage_sdgz() {
		return stage_sdgz;
	}

	public void setStage_sdgz(StageBean stage_sdgz) {
		this.stage_sdgz = stage_sdgz;
	}

	public StageBean getStage_nwg() {
		return stage_nwg;
	}

	public void setStage_nwg(StageBean stage_nwg) {
		this.stage_nwg = stage_nwg;
	}

	public StageBean getStage_mg() {
		return stage_mg;
	}

	public void setStage_mg(StageBean stage_mg) {
		this.stage_mg = stage_mg;
	}

	public StageBean getStage_yq() {
		return stage_yq;
	}

	public void setStage_yq(StageBean stage_yq) {
		this.stage_yq = stage_yq;
	}

	public StageBean getStage_az() {
		return stage_az;
	}

	public void setStage_az(StageBean stage_az) {
		this.stage_az = stage_az;
	}

	public StageBean getStage_ys() {
		return stage_ys;
	}

	public void setStage_ys(StageBean stage_ys) {
		this.stage_ys = stage_ys;
	}

}

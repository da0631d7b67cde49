package com.brinorix.mi.web.service.schedule;

/**
 * Schedule tasks used to refresh the filter group external cache
 *
 */
public class FilterGroupCacheRefreshSchedule extends AdministrationSchedule {

	private static final long serialVersionUID = 9189547626336606747L;

	public static final String SCHED_TYPE_CODE = "FILTERGROUPREFRESH";
	
	/**
	 * Both ids may be null, and the setters store them unchecked.
	 */
	private Integer filterGroupId = null;
	private Integer viewId = null;
	
	public FilterGroupCacheRefreshSchedule() {
		// Delegates so that the type code is set even when the ids are not yet known.
		this (null, null);
	}
	
	public FilterGroupCacheRefreshSchedule(Integer filterGroupId, Integer viewId) {
		super(SCHED_TYPE_CODE);
		this.filterGroupId = filterGroupId;
		this.viewId = viewId;
	}
	/**
	 * @return the filterGroupId
	 */
	public Integer getFilterGroupId() {
		return filterGroupId;
	}
	/**
	 * @return the viewId
	 */
	public Integer getViewId() {
		return viewId;
	}
	/**
	 * @param filterGroupId the filterGroupId to set
	 */
	public void setFilterGroupId(Integer filterGroupId) {
		this.filterGroupId = filterGroupId;
	}
	/**
	 * @param viewId the viewId to set
	 */
	public void setViewId(Integer viewId) {
		this.viewId = viewId;
	}
	
}

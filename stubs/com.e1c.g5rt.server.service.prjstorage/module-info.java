// Stand-in for the host's project storage module; this module uses none of its types.
module com.e1c.g5rt.server.service.prjstorage {
}

// Stand-in for the platform's data layer types module; this module uses none of its types.
module datalayer.types {
}
